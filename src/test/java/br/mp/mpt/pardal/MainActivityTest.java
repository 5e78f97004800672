/*
 * Robolectric tests of MainActivity. On an empty database it shows a toast and starts
 * SettingsActivity. Once a main reporter is saved it lists the tracked procedures. Its menu and
 * button start the other screens, and a RASTREAR_PROCESSO result is stored and listed. Fixtures
 * are written to the database before the activity is built, except where a test checks that the
 * activity reads them later.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import br.mp.mpt.pardal.constant.IntentParameters;
import br.mp.mpt.pardal.constant.RequestCode;
import br.mp.mpt.pardal.domain.ProcedimentoRastreado;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Asks the adapter to build the row directly, passing null as the recycled view, so the result
	 * does not depend on the ListView having laid out its children.
	 */
	private static TextView numeroDaLinha(MainActivity main, int linha) {
		ListView lista = (ListView) main.findViewById(R.id.grid_procedimento_rastreado_lista);
		return (TextView) lista.getAdapter().getView(linha, null, lista)
				.findViewById(R.id.procedimento_rastreado_each_numero);
	}

	@Test
	public void semDenunciantePrincipalAvisaEAbreConfiguracoes() {
		// The database of each test starts empty, so setup finds no main reporter and redirects at
		// once.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(main.getString(R.string.erro_denunciante_principal_vazio), ShadowToast.getTextOfLatestToast());
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listaOsProcedimentosGravados() {
		TestSupport.salvarDenunciantePrincipal();
		// Saved before the activity is built, so the list it loads on creation already holds this
		// row.
		new ProcedimentoRastreado("PRT01-2026-000001", "000001.2026.01.000/0", 1, true)
				.save(new PardalDbHelper(RuntimeEnvironment.getApplication()));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// A null next intent means no redirect to Settings happened, because a main reporter
		// exists.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("000001.2026.01.000/0", numeroDaLinha(main, 0).getText().toString());
	}

	@Test
	public void menuEBotaoAbremAsTelas() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getNextStartedActivity removes the intent it returns, so this drains the Settings
		// redirect from setup. The checks that follow then see only what the menu and button
		// start.
		shadowOf(main).getNextStartedActivity();

		// Without a main reporter, New report is gated to Settings.
		shadowOf(main).clickMenuItem(R.id.action_denuncia);
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Long id = TestSupport.salvarDenunciantePrincipal();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The reporter id reaches Settings as a String extra, the same form that
		// DenunciadoActivityTest uses for its ids.
		assertEquals(id.toString(), settings.getStringExtra(IntentParameters.DENUNCIANTE_ID.name()));

		shadowOf(main).clickMenuItem(R.id.action_denuncia);
		assertEquals(DenunciaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		shadowOf(main).clickMenuItem(R.id.action_sobre_denuncias);
		assertEquals(SobreDenunciaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Clicks the layout's button, not the menu item with the same title, and it opens the same
		// screen.
		TestSupport.clicarBotao(main, R.string.action_denuncia);
		assertEquals(DenunciaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultadoDeRastreamentoEGravadoEListado() {
		TestSupport.salvarDenunciantePrincipal();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent resultado = new Intent()
				.putExtra(IntentParameters.PROCEDIMENTO.name(), "000007.2026.03.000/0")
				.putExtra(IntentParameters.UNIDADE.name(), 3)
				.putExtra(IntentParameters.SIGILO.name(), false);
		// Stands in for the tracking screen returning. The activity must turn these three extras
		// into a saved ProcedimentoRastreado and refresh the list, both checked below.
		shadowOf(main).callOnActivityResult(RequestCode.RASTREAR_PROCESSO.valor(), Activity.RESULT_OK, resultado);

		assertEquals(main.getString(R.string.sucesso_procedimento_rastreado_gravar), ShadowToast.getTextOfLatestToast());
		ProcedimentoRastreado gravado = ProcedimentoRastreado.findAll(new PardalDbHelper(main)).get(0);
		assertEquals(Integer.valueOf(3), gravado.getUnidade());
		assertEquals("000007.2026.03.000/0", numeroDaLinha(main, 0).getText().toString());
	}
}
