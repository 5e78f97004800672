/*
 * Robolectric tests of DenunciadoActivity in three flows. The first creates a record from city and
 * state extras, saves it with the form button, then reopens it by the returned id. The second
 * deletes a saved record, where removal waits for a countdown on the main looper that the toast's
 * undo area can cancel. The third refuses a record with no name. Each screen is opened through
 * abrir, so work posted during setup has run before any field is read.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import br.mp.mpt.pardal.constant.IntentAction;
import br.mp.mpt.pardal.constant.IntentParameters;
import br.mp.mpt.pardal.domain.Denunciado;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DenunciadoActivityTest {

	/**
	 * Setup alone can leave posted work on the main looper, so idle runs up to 100 ms of it before
	 * the screen is handed back.
	 */
	private static DenunciadoActivity abrir(Intent intent) {
		DenunciadoActivity tela = Robolectric.buildActivity(DenunciadoActivity.class, intent).setup().get();
		TestSupport.idle();
		return tela;
	}

	/**
	 * Carries no DENUNCIADO_ID extra, which is what sets this intent apart from editar. The city
	 * and state prefill the form, as the assertion at the start of salvaERecarregaODenunciado
	 * checks.
	 */
	private static Intent novo() {
		return new Intent(RuntimeEnvironment.getApplication(), DenunciadoActivity.class)
				.putExtra(IntentParameters.DENUNCIADO_CIDADE.name(), "Campinas")
				.putExtra(IntentParameters.DENUNCIADO_UF.name(), "SP");
	}

	/**
	 * The id goes in as a String extra, while the save result hands it back as a long extra (see
	 * salvarNovo), hence the toString.
	 */
	private static Intent editar(Long id) {
		return new Intent(RuntimeEnvironment.getApplication(), DenunciadoActivity.class)
				.putExtra(IntentParameters.DENUNCIADO_ID.name(), id.toString());
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/**
	 * Saves through the action bar item rather than the form button. The returned id is -1 when
	 * the result carries no DENUNCIADO_ID extra.
	 */
	private static Long salvarNovo() {
		DenunciadoActivity tela = abrir(novo());
		TestSupport.digitar(tela, R.id.denunciado_nome_fantasia, "Oficina Exemplo");
		TestSupport.digitar(tela, R.id.denunciado_endereco, "Rua B, 20");
		shadowOf(tela).clickMenuItem(R.id.action_denunciado_salvar);
		return shadowOf(tela).getResultIntent().getLongExtra(IntentParameters.DENUNCIADO_ID.name(), -1);
	}

	@Test
	public void salvaERecarregaODenunciado() {
		DenunciadoActivity tela = abrir(novo());
		assertEquals("Campinas", texto(tela, R.id.denunciado_endereco_cidade));
		TestSupport.digitar(tela, R.id.denunciado_nome_fantasia, "Oficina Exemplo");
		TestSupport.digitar(tela, R.id.denunciado_endereco, "Rua B, 20");
		// clicarBotao clicks the layout's Button with this text, so this path covers the form
		// button and not the menu item used by salvarNovo.
		TestSupport.clicarBotao(tela, R.string.action_salvar);

		assertTrue(tela.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
		Intent resultado = shadowOf(tela).getResultIntent();
		assertEquals(IntentAction.SALVAR.name(), resultado.getStringExtra(IntentParameters.ACTION.name()));
		Long id = resultado.getLongExtra(IntentParameters.DENUNCIADO_ID.name(), -1);

		tela = abrir(editar(id));
		assertEquals("Oficina Exemplo", texto(tela, R.id.denunciado_nome_fantasia));
		assertEquals("Rua B, 20", texto(tela, R.id.denunciado_endereco));
		assertEquals("Campinas", texto(tela, R.id.denunciado_endereco_cidade));
	}

	@Test
	public void excluirApagaAoFimDaContagemEDesfazerMantem() {
		Long id = salvarNovo();
		DenunciadoActivity tela = abrir(editar(id));
		// Deleting finishes with an EXCLUIR result at once, but the row stays in the database
		// until the main looper advances.
		shadowOf(tela).clickMenuItem(R.id.action_denunciado_excluir);

		Intent resultado = shadowOf(tela).getResultIntent();
		assertEquals(IntentAction.EXCLUIR.name(), resultado.getStringExtra(IntentParameters.ACTION.name()));
		assertEquals(id.longValue(), resultado.getLongExtra(IntentParameters.DENUNCIADO_ID.name(), -1));
		PardalDbHelper helper = new PardalDbHelper(tela);
		assertNotNull(Denunciado.load(helper, id));
		// Advancing the clock 5 seconds lets the pending delete run. Before this call, load still
		// finds the record.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(Denunciado.load(helper, id));

		Long outro = salvarNovo();
		tela = abrir(editar(outro));
		shadowOf(tela).clickMenuItem(R.id.action_denunciado_excluir);
		// The undo area sits in the custom view of the toast shown by the delete. Clicking it
		// before the clock moves keeps the second record past the same 5 seconds.
		ShadowToast.getLatestToast().getView().findViewById(R.id.toast_undo_action_area).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotNull(Denunciado.load(helper, outro));
	}

	@Test
	public void recusaDenunciadoSemNome() {
		DenunciadoActivity tela = abrir(novo());
		shadowOf(tela).clickMenuItem(R.id.action_denunciado_salvar);

		assertEquals(tela.getString(R.string.erro_denunciado_gravar_invalido_text), ShadowToast.getTextOfLatestToast());
		assertFalse(tela.isFinishing());
		// A refused save must leave the table empty, not merely keep the screen open.
		assertTrue(Denunciado.findAll(new PardalDbHelper(tela)).isEmpty());

		// save checks the values it is given, not the ones the record held before.
		ContentValues valores = new ContentValues();
		// There is no _id and no city here, only a name, state and person type, and save still
		// returns a non-null id.
		valores.put("nome_fantasia", "Oficina Exemplo");
		valores.put("endereco_uf", "SP");
		valores.put("tipo_pessoa", "J");
		assertNotNull(new Denunciado().save(new PardalDbHelper(tela), valores));
	}
}
