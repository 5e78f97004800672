/*
 * Keeps one denunciado record and stores it in the SQLite table denunciado through a
 * PardalDbHelper, as either TipoPessoa.FISICA or JURIDICA (the default). Rows come back through
 * the Cursor constructor, which load and findAll call. Form input arrives as ContentValues in
 * save, which copies it into the fields with updateFromView, validates the fields, and then writes
 * those same ContentValues. It inserts when id is null and updates by _id otherwise. Each database
 * method opens its own connection and closes it before returning, and toJSON maps the fields onto
 * den_denunciado_* keys, choosing the name and document keys by tipoPessoa.
 */
package br.mp.mpt.pardal.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.TipoPessoa;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.persistence.PardalDatabaseContract;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Denunciado implements Serializable {

	private static final long serialVersionUID = 358123568616693883L;
	
	private Long id;
	/**
	 * Only the Cursor constructor and setTipoPessoa change this, because updateFromView never
	 * reads it. So validate and toJSON see whatever was set before the form values arrived.
	 */
	private TipoPessoa tipoPessoa = TipoPessoa.JURIDICA;
	private String nome;
	private String apelido;
	private String nomeFantasia;
	private String cpfCnpjCei;
	private String endereco;
	private String enderecoNumero;
	private String enderecoComplemento;
	private String enderecoBairro;
	private String enderecoCidade;
	private UnidadeFederativa uf;
	private String enderecoCEP;
	private String enderecoComoChegar;
	private String enderecoPontoReferencia;
	private String telefone;
	private String telefoneDDD;
	private String email;
	private String tipoEmpresa;
	/**
	 * Starts at 0 so toJSON sends "0" when no count was ever given.
	 */
	private Long numeroEmpregados = 0L;
	private String atividadeEconomica;

	public Denunciado() {
	}

	/**
	 * Reads every column by name from the cursor's current row. getColumnIndexOrThrow throws
	 * IllegalArgumentException if the query's projection lacks one, so the projection must include
	 * every column named here.
	 */
	public Denunciado(Cursor cursor) {
		this();
		
		this.nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"));
		this.apelido = cursor.getString(cursor.getColumnIndexOrThrow("apelido"));
		this.nomeFantasia = cursor.getString(cursor.getColumnIndexOrThrow("nome_fantasia"));
		this.cpfCnpjCei = cursor.getString(cursor.getColumnIndexOrThrow("cpf_cnpj_cei"));
		this.endereco = cursor.getString(cursor.getColumnIndexOrThrow("endereco"));
		this.enderecoNumero = cursor.getString(cursor.getColumnIndexOrThrow("endereco_numero"));
		this.enderecoComplemento = cursor.getString(cursor.getColumnIndexOrThrow("endereco_complemento"));
		this.enderecoBairro = cursor.getString(cursor.getColumnIndexOrThrow("endereco_bairro"));
		this.enderecoCidade = cursor.getString(cursor.getColumnIndexOrThrow("endereco_cidade"));
		this.enderecoCEP = cursor.getString(cursor.getColumnIndexOrThrow("endereco_cep"));
		this.enderecoComoChegar = cursor.getString(cursor.getColumnIndexOrThrow("endereco_com_chegar"));
		this.enderecoPontoReferencia = cursor.getString(cursor.getColumnIndexOrThrow("endereco_ponto_referencia"));
		this.telefone = cursor.getString(cursor.getColumnIndexOrThrow("telefone"));
		this.telefoneDDD = cursor.getString(cursor.getColumnIndexOrThrow("telefone_ddd"));
		this.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		this.tipoEmpresa = cursor.getString(cursor.getColumnIndexOrThrow("tipo_empresa"));
		this.atividadeEconomica = cursor.getString(cursor.getColumnIndexOrThrow("atividade_economica"));
		this.numeroEmpregados = cursor.getLong(cursor.getColumnIndexOrThrow("numero_empregados"));

        if (numeroEmpregados == null) { numeroEmpregados = 0L; }

		this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		// Enum.valueOf throws when endereco_uf is null or is not the exact name of a
		// UnidadeFederativa constant.
		this.uf = UnidadeFederativa.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("endereco_uf")));
		this.tipoPessoa = TipoPessoa.fromCode(cursor.getString(cursor.getColumnIndexOrThrow("tipo_pessoa")));
	}

	/**
	 * Prefills only city and UF, leaving every other field null and tipoPessoa at JURIDICA.
	 */
	public Denunciado(String cidadeSelecionada, UnidadeFederativa ufSelecionada) {
		this();

		this.enderecoCidade = cidadeSelecionada;
		this.uf = ufSelecionada;
	}

	@Override
	public boolean equals(Object s) {
		// Two instances are equal when both ids are non-null and hold the same value. Otherwise
		// this falls back to Object.equals, so an unsaved object equals only itself.
		return (this.id != null && ((Denunciado) s).getId() != null && this.id.equals(((Denunciado) s).getId())) ? true : super.equals(s);
	}

	@Override
	public String toString() {
		// The label is nomeFantasia if non-null, else apelido, else nome. With only nome "X" set
		// the label is "X", and an empty nomeFantasia still wins because only null is skipped.
		return (this.nomeFantasia != null) ? this.nomeFantasia : this.apelido != null ? this.apelido : this.nome;
	}

	/**
	 * Overwrites each text field with the value under its column key, so a key missing from values
	 * sets that field to null, and a non-String value throws ClassCastException. tipoPessoa and uf
	 * are not touched.
	 */
	public void updateFromView(ContentValues values) {
		this.nome = (String) values.get("nome");
		this.apelido = (String) values.get("apelido");
		this.nomeFantasia = (String) values.get("nome_fantasia");
		this.cpfCnpjCei = (String) values.get("cpf_cnpj_cei");
		this.endereco = (String) values.get("endereco");
		this.enderecoNumero = (String) values.get("endereco_numero");
		this.enderecoComplemento = (String) values.get("endereco_complemento");
		this.enderecoBairro = (String) values.get("endereco_bairro");
		this.enderecoCidade = (String) values.get("endereco_cidade");
		this.enderecoCEP = (String) values.get("endereco_cep");
		this.enderecoComoChegar = (String) values.get("endereco_com_chegar");
		this.enderecoPontoReferencia = (String) values.get("endereco_ponto_referencia");
		this.telefone = (String) values.get("telefone");
		this.telefoneDDD = (String) values.get("telefone_ddd");
		this.email = (String) values.get("email");
		this.tipoEmpresa = (String) values.get("tipo_empresa");
        this.atividadeEconomica = (String) values.get("atividade_economica");
        // The employee count is the exception: it keeps the old value when the key is absent. It
        // is parsed from a String, so "12" becomes 12L and non-numeric text throws
        // NumberFormatException.
        if (values.get("numero_empregados") != null) {
            this.numeroEmpregados = Long.valueOf((String) values.get("numero_empregados"));
        }
	}

    public Long save(PardalDbHelper mDbHelper, ContentValues values) {

        // The values are copied in first so that they, not the previous ones, are validated.
        updateFromView(values);

        if (!validate()) {
            // Thrown before any connection is opened, so invalid input writes nothing.
            throw new PardalException(R.string.erro_denunciado_gravar_invalido_text);
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();


        if (this.id == null) {
            // insert returns the new row id, or -1 on error, and that value becomes id, so later
            // saves of this object run as updates.
            this.id = db.insert(
                    "denunciado",
                    null,
                    values);

        } else {

            String selection = "_id = ?";
            String[] selectionArgs = {this.id.toString()};

            // The database receives values itself, not the fields, so every key in values must be
            // a column of denunciado.
            db.update(
                    "denunciado",
                    values,
                    selection,
                    selectionArgs);

        }

        db.close();

        // Returns the id assigned by insert, or the one already held for an update.
        return this.id;

    }

	private boolean validate() {
        // Fails in just two cases: JURIDICA with nomeFantasia null or empty, and FISICA with nome
        // null or empty. Everything else passes, including a null tipoPessoa. For example, FISICA
        // with nome "" returns false, while FISICA with nome set and nomeFantasia empty returns
        // true.
        return !(this.tipoPessoa != null
                && TipoPessoa.JURIDICA.equals(this.tipoPessoa)
                && (this.nomeFantasia == null || "".equals(this.nomeFantasia)))
            && !(this.tipoPessoa != null
                && TipoPessoa.FISICA.equals(this.tipoPessoa)
                && (this.nome == null || "".equals(this.nome)));
	}

    /**
     * Returns the row whose _id matches, or null when there is none. The cursor and the database
     * are closed on both paths, and a null _id throws NullPointerException at toString.
     */
    public static Denunciado load(PardalDbHelper mDbHelper, Long _id) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = "_id = ?";
        String[] selectionArgs = {_id.toString()};

        String sortOrder = "_id DESC";

        Cursor cursor = db.query(
                "denunciado",
                PardalDatabaseContract.Denunciado.DEFAULT_PROJECTION,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        Denunciado denunciadoItem = null;

        // Only the first row of the cursor is turned into an object.
        if (cursor.moveToFirst()) {
            denunciadoItem = new Denunciado(cursor);
            cursor.close();
            db.close();
            return denunciadoItem;
        } else {
            cursor.close();
            db.close();
            return null;
        }

    }

    /**
     * Builds one Denunciado per row, ordered by nome_fantasia ascending. An empty table gives an
     * empty list, never null.
     */
    public static List<Denunciado> findAll(PardalDbHelper mDbHelper) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String sortOrder = "nome_fantasia ASC";

        Cursor cursor = db.query(
                "denunciado",
                PardalDatabaseContract.Denunciado.DEFAULT_PROJECTION,
                null,
                null,
                null,
                null,
                sortOrder
        );

        List<Denunciado> listDenunciado = new ArrayList<Denunciado>();

        if (cursor.moveToFirst()) {

            do {
                listDenunciado.add(new Denunciado(cursor));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return listDenunciado;
    }

    /**
     * Needs a non-null id. The object keeps its id after the row is gone.
     */
    public void delete(PardalDbHelper mDbHelper) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = "_id = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { this.id.toString() };
        // Issue SQL statement.
        db.delete("denunciado", selection, selectionArgs);
        db.close();
    }

	public JSONObject toJSON() {
		
		try {

            JSONObject objJSON = new JSONObject();

            if (this.apelido != null) objJSON.put("den_denunciado_apelido", apelido);
            // The name key depends on tipoPessoa: JURIDICA sends nomeFantasia as
            // den_denunciado_nomefantasia, FISICA sends nome as den_denunciado_nome, and a null
            // tipoPessoa sends neither. If the chosen field is null, JSONObject.put with a null
            // value removes the key, so it is left out.
            if (this.nomeFantasia != null || this.nome != null) {
                if (TipoPessoa.JURIDICA.equals(tipoPessoa)) { objJSON.put("den_denunciado_nomefantasia", nomeFantasia); }
                else if (TipoPessoa.FISICA.equals(tipoPessoa)) { objJSON.put("den_denunciado_nome", nome); }
            }

            // The same document number goes out as den_denunciado_cnpj for JURIDICA or
            // den_denunciado_cpf for FISICA.
            if (this.cpfCnpjCei != null) {
                if (TipoPessoa.JURIDICA.equals(tipoPessoa)) { objJSON.put("den_denunciado_cnpj", cpfCnpjCei); }
                else if (TipoPessoa.FISICA.equals(tipoPessoa)) { objJSON.put("den_denunciado_cpf", cpfCnpjCei); }
            }

            // A null tipoPessoa is sent as JURIDICA's code, matching the field's default.
            if (this.tipoPessoa != null) objJSON.put("den_denunciado_tipopessoa", this.tipoPessoa.code()); else objJSON.put("den_denunciado_tipopessoa", TipoPessoa.JURIDICA.code());

            if (this.endereco != null) objJSON.put("den_denunciado_end_endereco", endereco);
            if (this.enderecoNumero != null) objJSON.put("den_denunciado_end_numero", enderecoNumero);
            if (this.enderecoComplemento != null) objJSON.put("den_denunciado_end_complemento", enderecoComplemento);
            if (this.enderecoBairro != null) objJSON.put("den_denunciado_end_bairro", enderecoBairro);
            // City and UF use the plain keys enderecoCidade and uf instead of the den_denunciado_
            // prefix. uf is sent as its enum constant name.
            if (this.enderecoCidade != null) objJSON.put("enderecoCidade", enderecoCidade);
            if (this.uf != null) objJSON.put("uf", uf.name());
            if (this.enderecoCEP != null) objJSON.put("den_denunciado_end_cep", enderecoCEP);

            if (this.telefone != null) objJSON.put("den_denunciado_telefone", telefone);
            if (this.telefoneDDD != null) objJSON.put("den_denunciado_ddd", telefoneDDD);
            if (this.email != null) objJSON.put("den_denunciado_email", email);

			if (this.enderecoPontoReferencia != null) objJSON.put("den_denunciado_end_pontoreferencia", enderecoPontoReferencia);
			if (this.enderecoComoChegar != null) objJSON.put("den_denunciado_end_comochegar", enderecoComoChegar);

            if (this.tipoEmpresa != null) objJSON.put("den_denunciado_tipopessoa_matrizfilial", tipoEmpresa);
            // The count is sent as text, so 0L becomes "0".
            if (this.numeroEmpregados != null) objJSON.put("den_denunciado_numeroempregados", this.numeroEmpregados.toString());
            if (this.atividadeEconomica != null) objJSON.put("den_denunciado_end_atividadeeconomica", this.atividadeEconomica);


			return objJSON;
		} catch (JSONException je) {
            je.printStackTrace();
            throw new PardalException(R.string.erro_json_parsing);
        }
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getCpfCnpjCei() {
		return cpfCnpjCei;
	}

	public void setCpfCnpjCei(String cpfCnpjCei) {
		this.cpfCnpjCei = cpfCnpjCei;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getEnderecoNumero() {
		return enderecoNumero;
	}

	public void setEnderecoNumero(String enderecoNumero) {
		this.enderecoNumero = enderecoNumero;
	}

	public String getEnderecoComplemento() {
		return enderecoComplemento;
	}

	public void setEnderecoComplemento(String enderecoComplemento) {
		this.enderecoComplemento = enderecoComplemento;
	}

	public String getEnderecoBairro() {
		return enderecoBairro;
	}

	public void setEnderecoBairro(String enderecoBairro) {
		this.enderecoBairro = enderecoBairro;
	}

	public String getEnderecoCidade() {
		return enderecoCidade;
	}

	public void setEnderecoCidade(String enderecoCidade) {
		this.enderecoCidade = enderecoCidade;
	}

	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}


	public String getEnderecoCEP() {
		return enderecoCEP;
	}

	public void setEnderecoCEP(String enderecoCEP) {
		this.enderecoCEP = enderecoCEP;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getTelefoneDDD() {
		return telefoneDDD;
	}

	public void setTelefoneDDD(String telefoneDDD) {
		this.telefoneDDD = telefoneDDD;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEnderecoPontoReferencia() {
		return enderecoPontoReferencia;
	}

	public void setEnderecoPontoReferencia(String enderecoPontoReferencia) {
		this.enderecoPontoReferencia = enderecoPontoReferencia;
	}

	public String getEnderecoComoChegar() {
		return enderecoComoChegar;
	}

	public void setEnderecoComoChegar(String enderecoComoChegar) {
		this.enderecoComoChegar = enderecoComoChegar;
	}

    public String getTipoEmpresa() {
        return tipoEmpresa;
    }

    public void setTipoEmpresa(String tipoEmpresa) {
        this.tipoEmpresa = tipoEmpresa;
    }

    public Long getNumeroEmpregados() {
        return numeroEmpregados;
    }

    public void setNumeroEmpregados(Long numeroEmpregados) {
        this.numeroEmpregados = numeroEmpregados;
    }

    public String getAtividadeEconomica() {
        return atividadeEconomica;
    }

    public void setAtividadeEconomica(String atividadeEconomica) {
        this.atividadeEconomica = atividadeEconomica;
    }

    public TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    /**
     * Besides the Cursor constructor, this is the only way to change tipoPessoa, which decides
     * both validate's rule and toJSON's name and document keys.
     */
    public void setTipoPessoa(TipoPessoa tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

}
