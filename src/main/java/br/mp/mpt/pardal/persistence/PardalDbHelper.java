/*
 * Opens the PardalMPT.db SQLite database through Android's SQLiteOpenHelper. The helper calls
 * onCreate on first open to build all four tables from the contract's CREATE statements. It calls
 * onUpgrade when the stored version is below DATABASE_VERSION; upgrades alter tables in place, so
 * existing rows survive.
 */
package br.mp.mpt.pardal.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Serializable;

import br.mp.mpt.pardal.persistence.PardalDatabaseContract.Denuncia;
import br.mp.mpt.pardal.persistence.PardalDatabaseContract.Denunciado;
import br.mp.mpt.pardal.persistence.PardalDatabaseContract.Denunciante;
import br.mp.mpt.pardal.persistence.PardalDatabaseContract.ProcedimentoRastreado;

public class PardalDbHelper extends SQLiteOpenHelper implements Serializable {
	 private static final long serialVersionUID = 1L;
     // If you change the database schema, you must increment the database version.
     public static final int DATABASE_VERSION = 2;
     public static final String DATABASE_NAME = "PardalMPT.db";

     /**
      * A null cursor factory selects the default cursor; the database itself is opened only on a
      * later getReadableDatabase or getWritableDatabase call.
      */
     public PardalDbHelper(Context context) {
         super(context, DATABASE_NAME, null, DATABASE_VERSION);

     }
     public void onCreate(SQLiteDatabase db) {
         db.execSQL(Denunciante.SQL_CREATE_TABLE);
         db.execSQL(Denunciado.SQL_CREATE_TABLE);
         db.execSQL(Denuncia.SQL_CREATE_TABLE);
         db.execSQL(ProcedimentoRastreado.SQL_CREATE_TABLE);
     }
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	   // Keyed on oldVersion: a version-1 database gets the two Denunciante columns added in
    	   // version 2, and any other value changes nothing.
    	   switch(oldVersion){
    	   case 1: 
    		   db.execSQL(Denunciante.SQL_UPGRADE_2_ADD_AGENTEPUBLICO);
    		   db.execSQL(Denunciante.SQL_UPGRADE_2_ADD_AGENTEPUBLICO_CARGO);
    		   break;
    	   default: break;
    	   }
     }
     // Downgrades are ignored; the existing schema is kept as is.
     public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     }
}
