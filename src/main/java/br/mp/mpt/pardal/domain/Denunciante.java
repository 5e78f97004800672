/*
 * Carries the reporter's data between the SQLite table "denunciante", the form and the JSON sent
 * inside a report. The form hands over a ContentValues keyed by column names: save copies it into
 * the fields through updateFromView, checks it with validate, then writes the same map as an
 * insert or an update. load and loadPrincipal both go through loadFirst, which builds the object
 * from the newest matching row with the Cursor constructor. UF and agent are kept by enum name()
 * in the table, while toJSON sends the agent's getCode().
 */
package br.mp.mpt.pardal.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Patterns;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.AgentePublico;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.persistence.PardalDatabaseContract;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row of table "denunciante", the person who reports. id is null until the first save inserts it.
 * The flags are never null, since the form unboxes them into switches.
 */
public class Denunciante implements Serializable {

	private static final long serialVersionUID = -2408466512137364729L;

	/**
	 * Set from the row id that db.insert returns in save, so a second save of the same object
	 * updates that row instead of inserting again.
	 */
	private Long id;
	private String nome;
	private String endereco;
	private String enderecoBairro;
	private String enderecoCidade;
	private String enderecoCEP;
	private UnidadeFederativa uf;
	private String telefone;
	private String telefoneDDD;
	private String email;
	private AgentePublico agentePublico;
	private String cargo;
	/**
	 * The defaults of false keep the flags non-null for reporters made by the no-argument or phone
	 * constructors, which toJSON relies on when it unboxes them.
	 */
	private Boolean principal = false;
	private Boolean sigilo = false;
	private Boolean acompanhaDenunciaPorEmail = false;

	public Denunciante() {
	}

	/**
	 * Only the phone is set here; id stays null, so the first save of this object inserts a row.
	 */
	public Denunciante(String telefone) {
		this();

		this.telefone = telefone;
	}

	/**
	 * Reads the cursor's current row, taken with the table's DEFAULT_PROJECTION. UF and agent are
	 * stored by their enum name().
	 */
	public Denunciante(Cursor cursor) {
		this();

		// getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks the
		// column, so DEFAULT_PROJECTION must contain every column read here.
		this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		this.nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"));
		this.endereco = cursor.getString(cursor.getColumnIndexOrThrow("endereco"));
		this.enderecoBairro = cursor.getString(cursor.getColumnIndexOrThrow("endereco_bairro"));
		this.enderecoCidade = cursor.getString(cursor.getColumnIndexOrThrow("endereco_cidade"));
		this.enderecoCEP = cursor.getString(cursor.getColumnIndexOrThrow("endereco_cep"));
		this.telefone = cursor.getString(cursor.getColumnIndexOrThrow("telefone"));
		this.telefoneDDD = cursor.getString(cursor.getColumnIndexOrThrow("telefone_ddd"));
		this.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		this.cargo = cursor.getString(cursor.getColumnIndexOrThrow("cargo"));

		String ufName = cursor.getString(cursor.getColumnIndexOrThrow("endereco_uf"));
		// A null column leaves the field null; a stored name that matches no constant makes
		// valueOf throw IllegalArgumentException.
		this.uf = ufName != null ? UnidadeFederativa.valueOf(ufName) : null;
		String agenteName = cursor.getString(cursor.getColumnIndexOrThrow("agentepublico"));
		this.agentePublico = agenteName != null ? AgentePublico.valueOf(agenteName) : null;

		// Flags are stored as integers and only exactly 1 reads as true; any other value reads as
		// false.
		this.principal = cursor.getInt(cursor.getColumnIndexOrThrow("principal")) == 1;
		this.sigilo = cursor.getInt(cursor.getColumnIndexOrThrow("sigilo")) == 1;
		this.acompanhaDenunciaPorEmail = cursor.getInt(cursor.getColumnIndexOrThrow("acompanhar_denuncia_email")) == 1;
	}

	/**
	 * Keys are the table's column names. A missing key sets its field to null; a missing flag sets
	 * it to false.
	 */
	public void updateFromView(ContentValues values) {
		// Every field is overwritten, so a key missing from the map clears the value the object
		// held before.
		this.nome = values.getAsString("nome");
		this.endereco = values.getAsString("endereco");
		this.enderecoBairro = values.getAsString("endereco_bairro");
		this.enderecoCidade = values.getAsString("endereco_cidade");
		this.enderecoCEP = values.getAsString("endereco_cep");
		this.telefone = values.getAsString("telefone");
		this.telefoneDDD = values.getAsString("telefone_ddd");
		this.email = values.getAsString("email");
		this.cargo = values.getAsString("cargo");
		// The string must be an exact constant name of the enum, such as "PE", or valueOf throws
		// IllegalArgumentException.
		this.uf = values.getAsString("endereco_uf") != null ? UnidadeFederativa.valueOf(values.getAsString("endereco_uf")) : null;
		this.agentePublico = values.getAsString("agentepublico") != null ? AgentePublico.valueOf(values.getAsString("agentepublico")) : null;
		// getAsBoolean gives null for a missing key, and Boolean.TRUE.equals turns that null into
		// false instead of unboxing it.
		this.principal = Boolean.TRUE.equals(values.getAsBoolean("principal"));
		this.sigilo = Boolean.TRUE.equals(values.getAsBoolean("sigilo"));
		this.acompanhaDenunciaPorEmail = Boolean.TRUE.equals(values.getAsBoolean("acompanhar_denuncia_email"));
	}

	/**
	 * Copies values into the fields, then writes the same map to the table: an insert while id is
	 * null, else an update of that row. Returns the row id.
	 */
	public Long save(PardalDbHelper mDbHelper, ContentValues values) {

		// The fields change before validation, so a map that fails validate still leaves this
		// object updated even though nothing is written.
		updateFromView(values);

		if (!validate()) {
			// The exception carries the string resource of the message for the caller to show.
			throw new PardalException(R.string.erro_denunciante_gravar_invalido_text);
		}

		// The map is written as it stands, so its keys must be column names of the table; columns
		// that are not in the map keep their stored values on update.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		if (this.id == null) {
			this.id = db.insert(PardalDatabaseContract.Denunciante.TABLE_NAME, null, values);
		} else {
			String selection = "_id = ?";
			// The id goes in as a bound argument of the "_id = ?" selection.
			String[] selectionArgs = {this.id.toString()};

			db.update(PardalDatabaseContract.Denunciante.TABLE_NAME, values, selection, selectionArgs);
		}

		// The database is closed after each save; the next call opens it again through the helper.
		db.close();

		return this.id;
	}

	/**
	 * A name is required; an e-mail, when given, must be an address.
	 */
	private boolean validate() {
		// Both texts are trimmed first: a name of only spaces fails, and an e-mail of only spaces
		// counts as blank and passes without the pattern check.
		return this.nome != null && !"".equals(this.nome.trim())
				&& (this.email == null || "".equals(this.email.trim())
						|| Patterns.EMAIL_ADDRESS.matcher(this.email.trim()).matches());
	}

	/**
	 * Returns null when no row has this id.
	 */
	public static Denunciante load(PardalDbHelper mDbHelper, Long _id) {
		// _id must not be null, since toString is called on it to build the selection argument.
		return loadFirst(mDbHelper, "_id = ?", new String[] {_id.toString()});
	}

	/**
	 * The reporter saved as principal, or a new empty one when there is none; never null.
	 */
	public static Denunciante loadPrincipal(PardalDbHelper mDbHelper) {
		// Matches rows whose principal column holds 1; if several do, loadFirst's ordering returns
		// the one with the highest _id.
		Denunciante principal = loadFirst(mDbHelper, "principal = ?", new String[] {"1"});
		return principal != null ? principal : new Denunciante();
	}

	private static Denunciante loadFirst(PardalDbHelper mDbHelper, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		// Ordering by "_id DESC" puts the most recently inserted matching row first.
		Cursor cursor = db.query(
				PardalDatabaseContract.Denunciante.TABLE_NAME,
				PardalDatabaseContract.Denunciante.DEFAULT_PROJECTION,
				selection,
				selectionArgs,
				null,
				null,
				"_id DESC"
		);

		// Only the first row is read; an empty result makes moveToFirst return false and the
		// method return null.
		Denunciante denuncianteItem = cursor.moveToFirst() ? new Denunciante(cursor) : null;
		// Cursor and database are both closed before returning, so the object keeps no link to
		// either.
		cursor.close();
		db.close();

		return denuncianteItem;
	}

	/**
	 * Null fields are left out of the object; the flags are sent as "S" or "N".
	 */
	public JSONObject toJSON() {
		try {
			JSONObject objJSON = new JSONObject();

			// Each optional field is written only when non-null, so the object holds no keys with
			// JSON null values.
			if (this.nome != null) objJSON.put("den_denunciante_nome", nome);
			if (this.endereco != null) objJSON.put("den_denunciante_end_endereco", endereco);
			if (this.enderecoBairro != null) objJSON.put("den_denunciante_end_bairro", enderecoBairro);
			if (this.enderecoCidade != null) objJSON.put("den_denunciante_end_cidade", enderecoCidade);
			if (this.uf != null) objJSON.put("den_denunciante_end_uf", uf.name());
			if (this.enderecoCEP != null) objJSON.put("den_denunciante_end_cep", enderecoCEP);
			if (this.telefone != null) objJSON.put("den_denunciante_telefone", telefone);
			if (this.telefoneDDD != null) objJSON.put("den_denunciante_ddd", telefoneDDD);
			if (this.email != null) objJSON.put("den_denunciante_email", email);
			// The agent goes out by its getCode(), not by the name() that the table stores.
			if (this.agentePublico != null) objJSON.put("den_denunciante_agentepublico", agentePublico.getCode());
			if (this.cargo != null) objJSON.put("den_denunciante_cargo", cargo);
			// The flags are unboxed here, so a null passed to setSigilo or
			// setAcompanhaDenunciaPorEmail before toJSON would raise NullPointerException.
			objJSON.put("den_denunciante_sigilo", sigilo ? "S" : "N");
			objJSON.put("den_denunciante_acompanha_email", acompanhaDenunciaPorEmail ? "S" : "N");

			return objJSON;
		} catch (JSONException je) {
			// JSONException is checked; it is rethrown as the unchecked PardalException carrying
			// the parsing-error message.
			throw new PardalException(R.string.erro_json_parsing);
		}
	}

	public Long getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getEnderecoBairro() {
		return enderecoBairro;
	}

	public String getEnderecoCidade() {
		return enderecoCidade;
	}

	public String getEnderecoCEP() {
		return enderecoCEP;
	}

	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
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

	public String getEmail() {
		return email;
	}

	public AgentePublico getAgentePublico() {
		return agentePublico;
	}

	public void setAgentePublico(AgentePublico agentePublico) {
		this.agentePublico = agentePublico;
	}

	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public Boolean getPrincipal() {
		return principal;
	}

	public void setPrincipal(Boolean principal) {
		this.principal = principal;
	}

	public Boolean getSigilo() {
		return sigilo;
	}

	public void setSigilo(Boolean sigilo) {
		this.sigilo = sigilo;
	}

	public Boolean getAcompanhaDenunciaPorEmail() {
		return acompanhaDenunciaPorEmail;
	}

	public void setAcompanhaDenunciaPorEmail(Boolean acompanhaDenunciaPorEmail) {
		this.acompanhaDenunciaPorEmail = acompanhaDenunciaPorEmail;
	}
}
