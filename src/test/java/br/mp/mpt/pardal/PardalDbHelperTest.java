/*
 * Builds a version-1 database by hand, with no agentepublico or cargo column on denunciante. It
 * then checks that PardalDbHelper upgrades it to version 2 and that a main reporter saved with
 * both fields reads back intact.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.mp.mpt.pardal.constant.AgentePublico;
import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PardalDbHelperTest {

	@Test
	public void atualizaBancoDaVersao1EGravaAgentePublico() {
		Context context = RuntimeEnvironment.getApplication();
		// openOrCreateDatabase does not create missing folders, so the databases directory is made
		// first.
		context.getDatabasePath(PardalDbHelper.DATABASE_NAME).getParentFile().mkdirs();
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(PardalDbHelper.DATABASE_NAME), null);
		v1.execSQL("CREATE TABLE denunciante (_id INTEGER PRIMARY KEY, nome TEXT, cpf TEXT, endereco TEXT,"
				+ " endereco_numero INTEGER, endereco_complemento TEXT, endereco_bairro TEXT, endereco_cidade TEXT,"
				+ " endereco_uf TEXT, endereco_cep TEXT, telefone TEXT, telefone_ddd TEXT, email TEXT,"
				+ " acompanhar_denuncia_email TEXT, principal INTEGER, sigilo INTEGER)");
		// Marking the file as version 1 is what makes the helper run its upgrade path instead of
		// its create path.
		v1.setVersion(1);
		v1.close();

		PardalDbHelper helper = new PardalDbHelper(context);
		ContentValues values = new ContentValues();
		values.put("nome", "Maria");
		values.put("principal", true);
		values.put("agentepublico", AgentePublico.CEREST.name());
		values.put("cargo", "Técnica");
		// This is the first use of the helper, so the upgrade runs here. If it failed to add the
		// new columns, this save or the loads below would not keep them.
		new Denunciante().save(helper, values);

		Denunciante principal = Denunciante.loadPrincipal(helper);
		assertEquals(AgentePublico.CEREST, principal.getAgentePublico());
		assertEquals("Técnica", principal.getCargo());
		assertEquals(2, helper.getReadableDatabase().getVersion());
	}
}
