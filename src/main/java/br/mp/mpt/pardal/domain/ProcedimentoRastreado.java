/*
 * Keeps one procedimento_rastreado row in the SQLite table of that name through a PardalDbHelper.
 * save(PardalDbHelper) builds ContentValues from the fields and passes them to
 * save(PardalDbHelper, ContentValues), which inserts when id is null and updates by _id otherwise.
 * load and findAll read rows back through the Cursor constructor. sigilo is stored as 1 or 0 and
 * read back as true only for 1, and each database method opens and closes its own connection.
 */
package br.mp.mpt.pardal.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.persistence.PardalDatabaseContract;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.util.ArrayList;
import java.util.List;

public class ProcedimentoRastreado {
    private Long id;

    private String numeroProcedimento;
    private String numeroProtocolo;
    private Boolean sigilo;

    private Integer unidade;

    public ProcedimentoRastreado() {}

    public ProcedimentoRastreado(Cursor cursor) {
        this();

        this.numeroProcedimento = cursor.getString(cursor.getColumnIndexOrThrow("numero_procedimento"));
        this.numeroProtocolo = cursor.getString(cursor.getColumnIndexOrThrow("numero_protocolo"));
        // unidade is read as text and parsed, so a null or non-numeric value throws
        // NumberFormatException.
        this.unidade = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("unidade")));
        this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

        Long lSigilo = cursor.getLong(cursor.getColumnIndexOrThrow("sigilo"));
        // Only 1 maps to true and any other number gives false, matching the 1/0 written by save.
        this.sigilo = false; if (lSigilo != null && lSigilo.equals(1L)) { this.sigilo = true; }
    }

    public ProcedimentoRastreado(String numeroProtocolo, String numeroProcedimento, Integer unidade, Boolean sigilo) {
        this();

        this.unidade = unidade;

        this.numeroProtocolo = numeroProtocolo;
        this.numeroProcedimento = numeroProcedimento;
        this.sigilo = sigilo;
    }


    @Override
    public String toString() {
        // The label prefers numeroProcedimento, then numeroProtocolo, then Object's default
        // class@hash text.
        return (this.numeroProcedimento != null ? this.numeroProcedimento : (this.numeroProtocolo != null ? this.numeroProtocolo : super.toString()));
    }

    public void updateFromView(ContentValues values) {
        // Copies only numero_procedimento. The other fields keep their values even when values
        // carries them.
        this.numeroProcedimento = (String) values.get("numero_procedimento");
    }

    public void save(PardalDbHelper mDbHelper, ContentValues values) {

        // validate returns true for every state, so this branch is not taken.
        if (!validate()) {
            throw new PardalException(R.string.erro_procedimento_rastreado_gravar_invalido_text);
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // The fields are updated after the connection opens, but the database receives values
        // itself, so its keys must be column names of procedimento_rastreado.
        updateFromView(values);

        if (this.id == null) {
            // insert's row id, or -1 on error, becomes id, which turns later saves of this object
            // into updates.
            this.id = db.insert(
                    "procedimento_rastreado",
                    null,
                    values);

        } else {

            String selection = "_id = ?";
            String[] selectionArgs = {this.id.toString()};

            db.update(
                    "procedimento_rastreado",
                    values,
                    selection,
                    selectionArgs);

        }

        db.close();
    }


    /**
     * Requires sigilo to be non-null, because it is unboxed to choose 1 or 0. unidade is stored as
     * an Integer and read back by the Cursor constructor as parsed text.
     */
    public void save(PardalDbHelper mDbHelper) {
        ContentValues values = new ContentValues();
        values.put("numero_procedimento", this.numeroProcedimento);
        values.put("numero_protocolo", this.numeroProtocolo);
        values.put("unidade", this.unidade);
        values.put("sigilo", this.sigilo ? 1 : 0);

        save(mDbHelper, values);
    }

    private boolean validate() {
        return true;
    }

    /**
     * Returns the matching row or null, closing the cursor and the database on both paths. A null
     * _id throws at toString.
     */
    public static ProcedimentoRastreado load(PardalDbHelper mDbHelper, Long _id) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = "_id = ?";
        String[] selectionArgs = {_id.toString()};

        String sortOrder = "_id DESC";

        Cursor cursor = db.query(
                "procedimento_rastreado",
                PardalDatabaseContract.ProcedimentoRastreado.DEFAULT_PROJECTION,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        ProcedimentoRastreado procedimentoRastreadoItem = null;

        if (cursor.moveToFirst()) {
            procedimentoRastreadoItem = new ProcedimentoRastreado(cursor);
            cursor.close();
            db.close();
            return procedimentoRastreadoItem;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Lists every row newest id first. An empty table yields an empty list.
     */
    public static List<ProcedimentoRastreado> findAll(PardalDbHelper mDbHelper) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String sortOrder = "_id DESC";

        Cursor cursor = db.query(
                "procedimento_rastreado",
                PardalDatabaseContract.ProcedimentoRastreado.DEFAULT_PROJECTION,
                null,
                null,
                null,
                null,
                sortOrder
        );

        List<ProcedimentoRastreado> listProcedimentoRastreado = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                listProcedimentoRastreado.add(new ProcedimentoRastreado(cursor));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return listProcedimentoRastreado;
    }


    /**
     * Needs id set by load, findAll or an earlier save, and leaves it set after the row is
     * deleted.
     */
    public void delete(PardalDbHelper mDbHelper) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = "_id = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { this.id.toString() };
        // Issue SQL statement.
        db.delete("procedimento_rastreado", selection, selectionArgs);
        db.close();
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumeroProcedimento() {
        return numeroProcedimento;
    }

    public void setNumeroProcedimento(String numeroProcedimento) {
        this.numeroProcedimento = numeroProcedimento;
    }

    public String getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }

    public Boolean getSigilo() {
        return sigilo;
    }

    public void setSigilo(Boolean sigilo) {
        this.sigilo = sigilo;
    }

    public Integer getUnidade() {
        return unidade;
    }

    public void setUnidade(Integer unidade) {
        this.unidade = unidade;
    }
}
