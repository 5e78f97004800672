/*
 * Defines, as string constants, the table names, column names and SQL for four SQLite tables that
 * the database helper creates and upgrades. Each nested class covers one table. It holds the table
 * name, the column names, a DEFAULT_PROJECTION array listing _ID and every column for queries, a
 * CREATE TABLE IF NOT EXISTS statement, and a DROP TABLE IF EXISTS statement. The CREATE statement
 * is built by joining the column constants with the shared type suffixes. Because projections and
 * CREATE statements use the same constants, a column renamed here changes everywhere it is
 * referenced.
 */
package br.mp.mpt.pardal.persistence;

import android.provider.BaseColumns;

public class PardalDatabaseContract {



	/**
	 * Each type suffix begins with a space, so "nome" + TEXT_TYPE + COMMA_SEP yields "nome TEXT,"
	 * with no extra spacing needed in the CREATE statements.
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String NUMBER_TYPE = " INTEGER";
	/**
	 * SQLite has no boolean column type, so flag columns use INTEGER just like NUMBER_TYPE; the
	 * separate constant only marks which columns hold flags.
	 */
	private static final String BOOLEAN_TYPE = " INTEGER";
	private static final String COMMA_SEP = ",";

	/**
	 * The class carries no instance state; everything is reached statically through the nested
	 * classes.
	 */
	public PardalDatabaseContract() {
	}

	/* Inner class that defines the table contents */
	public static abstract class Denunciante implements BaseColumns {

		/**
		 * Being abstract and implementing BaseColumns, the class is never instantiated; it
		 * contributes the inherited _ID ("_id") column name plus its own constants for the
		 * denunciante table.
		 */
		public static final String TABLE_NAME = "denunciante";

		public static final String COLUMN_NAME_NOME = "nome";
		public static final String COLUMN_NAME_CPF = "cpf";

		public static final String COLUMN_NAME_ENDERECO = "endereco";

		public static final String COLUMN_NAME_ENDERECO_NUMERO = "endereco_numero";
		public static final String COLUMN_NAME_ENDERECO_COMPLEMENTO = "endereco_complemento";
		public static final String COLUMN_NAME_ENDERECO_BAIRRO = "endereco_bairro";
		public static final String COLUMN_NAME_ENDERECO_CIDADE = "endereco_cidade";
		public static final String COLUMN_NAME_ENDERECO_UF = "endereco_uf";
		public static final String COLUMN_NAME_ENDERECO_CEP = "endereco_cep";

		public static final String COLUMN_NAME_TELEFONE = "telefone";
		public static final String COLUMN_NAME_TELEFONE_DDD = "telefone_ddd";

		public static final String COLUMN_NAME_EMAIL = "email";

		public static final String COLUMN_NAME_AGENTEPUBLICO = "agentepublico";

		/**
		 * The stored column name is "cargo", not "agentepublico_cargo", so SQL that touches this
		 * column must use the constant rather than spell the name by hand.
		 */
		public static final String COLUMN_NAME_AGENTEPUBLICO_CARGO = "cargo";

		public static final String COLUMN_NAME_ACOMPANHAR_DENUNCIA_EMAIL = "acompanhar_denuncia_email";

		public static final String COLUMN_NAME_PRINCIPAL = "principal";

		public static final String COLUMN_NAME_SIGILO = "sigilo";

		/**
		 * Run by the helper when upgrading a version-1 database. ADD COLUMN appends each column at
		 * the end of the existing table, so an upgraded table has the same columns as a freshly
		 * created one but in a different order. This is harmless as long as reads go by column
		 * name.
		 */
		public static final String SQL_UPGRADE_2_ADD_AGENTEPUBLICO = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NAME_AGENTEPUBLICO + " TEXT";
		public static final String SQL_UPGRADE_2_ADD_AGENTEPUBLICO_CARGO = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NAME_AGENTEPUBLICO_CARGO + " TEXT";
		/**
		 * Lists all 18 columns in CREATE order. A new column must be added here, in
		 * SQL_CREATE_TABLE and, for existing installs, in an upgrade statement.
		 */
		public static final String[] DEFAULT_PROJECTION = {_ID, COLUMN_NAME_NOME, COLUMN_NAME_CPF, COLUMN_NAME_ENDERECO, COLUMN_NAME_ENDERECO_NUMERO, COLUMN_NAME_ENDERECO_COMPLEMENTO, COLUMN_NAME_ENDERECO_BAIRRO, COLUMN_NAME_ENDERECO_CIDADE,
				COLUMN_NAME_ENDERECO_UF, COLUMN_NAME_ENDERECO_CEP, COLUMN_NAME_TELEFONE, COLUMN_NAME_TELEFONE_DDD, COLUMN_NAME_EMAIL, COLUMN_NAME_AGENTEPUBLICO, COLUMN_NAME_AGENTEPUBLICO_CARGO,
				COLUMN_NAME_ACOMPANHAR_DENUNCIA_EMAIL, COLUMN_NAME_PRINCIPAL, COLUMN_NAME_SIGILO};

		/**
		 * IF NOT EXISTS lets the statement run over an existing table without error. The last
		 * column has no trailing COMMA_SEP before " )", so appending a column also means adding a
		 * separator to the line before it. Only the street number is INTEGER; CEP and phone parts
		 * are TEXT, which keeps any leading zeros.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Denunciante.TABLE_NAME + " (" +
				Denunciante._ID + " INTEGER PRIMARY KEY," +
				Denunciante.COLUMN_NAME_NOME + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_CPF + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO_NUMERO + NUMBER_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO_COMPLEMENTO + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO_BAIRRO + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO_CIDADE + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO_UF + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ENDERECO_CEP + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_TELEFONE + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_TELEFONE_DDD + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_AGENTEPUBLICO + TEXT_TYPE +  COMMA_SEP +
				Denunciante.COLUMN_NAME_AGENTEPUBLICO_CARGO + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_ACOMPANHAR_DENUNCIA_EMAIL + TEXT_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_PRINCIPAL + BOOLEAN_TYPE + COMMA_SEP +
				Denunciante.COLUMN_NAME_SIGILO + BOOLEAN_TYPE +
				" )";

		/**
		 * Removes the table and all its rows; IF EXISTS makes it a no-op when the table is absent.
		 */
		public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	/**
	 * Constants for the denunciado table, following the Denunciante pattern with extra columns
	 * such as tipo_empresa and numero_empregados; the helper's upgrade path leaves this table
	 * untouched.
	 */
	public static abstract class Denunciado implements BaseColumns {

		public static final String TABLE_NAME = "denunciado";

		public static final String COLUMN_NAME_NOME = "nome";
		public static final String COLUMN_NAME_NOME_FANTASIA = "nome_fantasia";
		public static final String COLUMN_NAME_APELIDO = "apelido";
		public static final String COLUMN_NAME_CPF_CNPJ_CEI = "cpf_cnpj_cei";

		public static final String COLUMN_NAME_ENDERECO = "endereco";

		public static final String COLUMN_NAME_ENDERECO_NUMERO = "endereco_numero";
		public static final String COLUMN_NAME_ENDERECO_COMPLEMENTO = "endereco_complemento";
		public static final String COLUMN_NAME_ENDERECO_BAIRRO = "endereco_bairro";
		public static final String COLUMN_NAME_ENDERECO_CIDADE = "endereco_cidade";
		public static final String COLUMN_NAME_ENDERECO_UF = "endereco_uf";
		public static final String COLUMN_NAME_ENDERECO_CEP = "endereco_cep";
		
		public static final String COLUMN_NAME_ENDERECO_PONTO_REFERENCIA = "endereco_ponto_referencia";
		public static final String COLUMN_NAME_ENDERECO_COMO_CHEGAR = "endereco_com_chegar";

		public static final String COLUMN_NAME_TELEFONE = "telefone";
		public static final String COLUMN_NAME_TELEFONE_DDD= "telefone_ddd";

		public static final String COLUMN_NAME_EMAIL = "email";
		public static final String COLUMN_NAME_TIPO_EMPRESA = "tipo_empresa";
		public static final String COLUMN_NAME_ATIVIDADE_ECONOMICA = "atividade_economica";
		public static final String COLUMN_NAME_NUMERO_EMPREGADOS = "numero_empregados";
		public static final String COLUMN_NAME_TIPO_PESSOA = "tipo_pessoa";

		/**
		 * Holds _ID plus 20 columns in the same order as the CREATE statement.
		 */
		public static final String[] DEFAULT_PROJECTION = {_ID, COLUMN_NAME_NOME, COLUMN_NAME_NOME_FANTASIA, COLUMN_NAME_APELIDO, COLUMN_NAME_CPF_CNPJ_CEI, COLUMN_NAME_ENDERECO, COLUMN_NAME_ENDERECO_NUMERO, COLUMN_NAME_ENDERECO_COMPLEMENTO, COLUMN_NAME_ENDERECO_BAIRRO, COLUMN_NAME_ENDERECO_CIDADE,
				COLUMN_NAME_ENDERECO_UF, COLUMN_NAME_ENDERECO_CEP, COLUMN_NAME_ENDERECO_PONTO_REFERENCIA, COLUMN_NAME_ENDERECO_COMO_CHEGAR, COLUMN_NAME_TELEFONE, COLUMN_NAME_TELEFONE_DDD, COLUMN_NAME_EMAIL, COLUMN_NAME_TIPO_EMPRESA,
				COLUMN_NAME_ATIVIDADE_ECONOMICA, COLUMN_NAME_NUMERO_EMPREGADOS, COLUMN_NAME_TIPO_PESSOA};

		/**
		 * Only endereco_numero and numero_empregados are INTEGER; every other column, including
		 * cpf_cnpj_cei and tipo_pessoa, is TEXT.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Denunciado.TABLE_NAME + " (" +
				Denunciado._ID + " INTEGER PRIMARY KEY," +
				Denunciado.COLUMN_NAME_NOME + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_NOME_FANTASIA + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_APELIDO + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_CPF_CNPJ_CEI + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_NUMERO + NUMBER_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_COMPLEMENTO + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_BAIRRO + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_CIDADE + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_UF + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_CEP + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_PONTO_REFERENCIA + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_ENDERECO_COMO_CHEGAR + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_TELEFONE + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_TELEFONE_DDD + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP +
				Denunciado.COLUMN_NAME_TIPO_EMPRESA + TEXT_TYPE +  COMMA_SEP +
				Denunciado.COLUMN_NAME_ATIVIDADE_ECONOMICA + TEXT_TYPE +  COMMA_SEP +
				Denunciado.COLUMN_NAME_NUMERO_EMPREGADOS + NUMBER_TYPE +  COMMA_SEP +
				Denunciado.COLUMN_NAME_TIPO_PESSOA + TEXT_TYPE +
				" )";

		public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	/**
	 * Constants for the denuncia table, which keeps its own cidade and uf columns alongside many
	 * flag columns.
	 */
	public static abstract class Denuncia implements BaseColumns {

		public static final String TABLE_NAME = "denuncia";
		
		public static final String COLUMN_NAME_DIREITOS_DESRESPEITADOS= "direitos_desrespeitados";
		public static final String COLUMN_NAME_PERIODO = "periodo";
		public static final String COLUMN_NAME_LOCAL = "local";
		public static final String COLUMN_NAME_ATINGIDOS = "atingidos";
		public static final String COLUMN_NAME_TESTEMUNHAS = "testemunhas";
		public static final String COLUMN_NAME_NOTIFICOU_MTE = "notificou_mte";
		public static final String COLUMN_NAME_VITIMAS_IDOSAS_CRIANCAS_ADOLESCENTES = "vitimas_idosas_criancas_adolescentes";
		public static final String COLUMN_NAME_DECLARA_VERACIDADE = "declara_veracidade";
		public static final String COLUMN_NAME_SIGILO = "sigilo";
		public static final String COLUMN_NAME_SIGILO_MOTIVO = "motivo_sigilo";
		public static final String COLUMN_NAME_EMPREGADO_DO_DENUNCIADO = "empregado_do_denunciado";
		public static final String COLUMN_NAME_VITIMA_DOS_FATOS = "vitima_dos_fatos";
		public static final String COLUMN_NAME_CIDADE = "cidade";
		public static final String COLUMN_NAME_UF = "uf";
		
		/**
		 * _ID plus 14 columns, in the same order as the CREATE statement.
		 */
		public static final String[] DEFAULT_PROJECTION = {_ID, COLUMN_NAME_DIREITOS_DESRESPEITADOS, COLUMN_NAME_PERIODO, COLUMN_NAME_LOCAL, COLUMN_NAME_ATINGIDOS, COLUMN_NAME_TESTEMUNHAS,
				COLUMN_NAME_NOTIFICOU_MTE, COLUMN_NAME_VITIMAS_IDOSAS_CRIANCAS_ADOLESCENTES, COLUMN_NAME_DECLARA_VERACIDADE, COLUMN_NAME_SIGILO, COLUMN_NAME_SIGILO_MOTIVO,
				COLUMN_NAME_EMPREGADO_DO_DENUNCIADO,COLUMN_NAME_VITIMA_DOS_FATOS, COLUMN_NAME_CIDADE, COLUMN_NAME_UF};

		/**
		 * atingidos is the one INTEGER count column. Six columns use BOOLEAN_TYPE, and
		 * motivo_sigilo is free text stored beside the sigilo flag.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Denuncia.TABLE_NAME + " (" +
				Denuncia._ID + " INTEGER PRIMARY KEY," +
				Denuncia.COLUMN_NAME_DIREITOS_DESRESPEITADOS + TEXT_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_PERIODO + TEXT_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_LOCAL + TEXT_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_ATINGIDOS + NUMBER_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_TESTEMUNHAS + TEXT_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_NOTIFICOU_MTE + BOOLEAN_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_VITIMAS_IDOSAS_CRIANCAS_ADOLESCENTES + BOOLEAN_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_DECLARA_VERACIDADE + BOOLEAN_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_SIGILO + BOOLEAN_TYPE + COMMA_SEP + 
				Denuncia.COLUMN_NAME_SIGILO_MOTIVO + TEXT_TYPE + COMMA_SEP + 
				Denuncia.COLUMN_NAME_EMPREGADO_DO_DENUNCIADO + BOOLEAN_TYPE + COMMA_SEP + 
				Denuncia.COLUMN_NAME_VITIMA_DOS_FATOS + BOOLEAN_TYPE + COMMA_SEP + 
				Denuncia.COLUMN_NAME_CIDADE + TEXT_TYPE + COMMA_SEP +
				Denuncia.COLUMN_NAME_UF + TEXT_TYPE +
				" )";

		public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

	}
	
	/**
	 * Constants for procedimento_rastreado, the smallest of the four tables.
	 */
	public static abstract class ProcedimentoRastreado implements BaseColumns {

		public static final String TABLE_NAME = "procedimento_rastreado";
		public static final String COLUMN_NAME_NUMERO = "numero_procedimento";
		public static final String COLUMN_NAME_PROTOCOLO = "numero_protocolo";
		public static final String COLUMN_NAME_UNIDADE = "unidade";
		public static final String COLUMN_NAME_SIGILO = "sigilo";
		
		public static final String[] DEFAULT_PROJECTION = {_ID, COLUMN_NAME_NUMERO, COLUMN_NAME_PROTOCOLO, COLUMN_NAME_UNIDADE, COLUMN_NAME_SIGILO};

		/**
		 * Worked result: "CREATE TABLE IF NOT EXISTS procedimento_rastreado (_id INTEGER PRIMARY
		 * KEY,numero_procedimento TEXT,numero_protocolo TEXT,sigilo INTEGER,unidade INTEGER )".
		 * Here sigilo comes before unidade, the reverse of DEFAULT_PROJECTION; a query's cursor
		 * columns follow the projection order, not the table order.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + ProcedimentoRastreado.TABLE_NAME + " (" +
				ProcedimentoRastreado._ID + " INTEGER PRIMARY KEY," +
				ProcedimentoRastreado.COLUMN_NAME_NUMERO + TEXT_TYPE + COMMA_SEP +
				ProcedimentoRastreado.COLUMN_NAME_PROTOCOLO + TEXT_TYPE + COMMA_SEP +
				ProcedimentoRastreado.COLUMN_NAME_SIGILO + BOOLEAN_TYPE + COMMA_SEP +
				ProcedimentoRastreado.COLUMN_NAME_UNIDADE + NUMBER_TYPE +
				" )";

		/**
		 * Dropping and then recreating this table loses every stored row.
		 */
		public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

	}
	
	

}
