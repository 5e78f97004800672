/*
 * Robolectric tests of SettingsActivity, which edits the main reporter. The first test fills every
 * field through the widgets, saves from the menu, reopens the screen through MainActivity to check
 * that each value reloads, then saves again with the form button. Other tests cover refused saves
 * and the live error marks on name and email. TestSupport.escolher selects spinner items by their
 * adapter position and idles, so selection listeners have run before a save.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import br.mp.mpt.pardal.constant.AgentePublico;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static String texto(SettingsActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void cadastraOPrincipalERecarregaOsDados() {
		// With no main reporter, MainActivity starts Settings, and that very intent opens the
		// screen as the app would.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent abrir = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, abrir).setup().get();

		TestSupport.digitar(settings, R.id.denunciante_nome, "Maria da Silva");
		TestSupport.digitar(settings, R.id.denunciante_endereco, "Rua A, 10");
		TestSupport.escolher(settings, R.id.denunciante_endereco_uf, "SP");
		TestSupport.digitar(settings, R.id.denunciante_telefone_ddd, "11");
		TestSupport.digitar(settings, R.id.denunciante_telefone, "99999-0000");
		TestSupport.digitar(settings, R.id.denunciante_email, "maria@example.com");
		((Switch) settings.findViewById(R.id.denunciante_is_agentepublico)).setChecked(true);
		// The agent spinner is set after its switch is turned on, so the saved agent comes from
		// this choice.
		TestSupport.escolher(settings, R.id.denunciante_agentepublico, "MP");
		TestSupport.digitar(settings, R.id.denunciante_agentepublico_cargo, "Analista");
		((Switch) settings.findViewById(R.id.denunciante_sigilo)).setChecked(true);
		((Switch) settings.findViewById(R.id.denunciante_acompanhar_denuncias_poremail)).setChecked(true);
		shadowOf(settings).clickMenuItem(R.id.action_config_salvar);

		assertEquals(settings.getString(R.string.sucesso_config_salvar), ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());

		// Now that a main reporter exists, MainActivity no longer redirects, and Settings is
		// reached only through its menu item, whose intent carries the reporter's id.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(main).clickMenuItem(R.id.action_settings);
		settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Lets any loading the screen posts finish before the fields are read.
		TestSupport.idle();

		assertEquals("Maria da Silva", texto(settings, R.id.denunciante_nome));
		assertEquals("Rua A, 10", texto(settings, R.id.denunciante_endereco));
		assertEquals("99999-0000", texto(settings, R.id.denunciante_telefone));
		assertEquals("maria@example.com", texto(settings, R.id.denunciante_email));
		assertEquals("Analista", texto(settings, R.id.denunciante_agentepublico_cargo));
		// The spinners hold plain strings, so the selected item compares equal to "SP".
		assertEquals("SP", ((Spinner) settings.findViewById(R.id.denunciante_endereco_uf)).getSelectedItem());
		assertEquals("MP", ((Spinner) settings.findViewById(R.id.denunciante_agentepublico)).getSelectedItem());
		assertTrue(((Switch) settings.findViewById(R.id.denunciante_is_agentepublico)).isChecked());
		assertTrue(((Switch) settings.findViewById(R.id.denunciante_sigilo)).isChecked());
		assertTrue(((Switch) settings.findViewById(R.id.denunciante_acompanhar_denuncias_poremail)).isChecked());

		// The form's button saves as the menu item does.
		TestSupport.digitar(settings, R.id.denunciante_nome, "Maria Souza");
		TestSupport.clicarBotao(settings, R.string.action_salvar);
		assertTrue(settings.isFinishing());
		Denunciante salvo = Denunciante.loadPrincipal(new PardalDbHelper(settings));
		// The reload finds the new name, and the state and agent chosen on the first save survive
		// this second save.
		assertEquals("Maria Souza", salvo.getNome());
		assertEquals(UnidadeFederativa.SP, salvo.getUf());
		assertEquals(AgentePublico.MP, salvo.getAgentePublico());
	}

	@Test
	public void recusaDenuncianteSemNomeOuComEmailInvalido() {
		// Opened with no reporter id extra, as for a first registration.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		shadowOf(settings).clickMenuItem(R.id.action_config_salvar);
		assertEquals(settings.getString(R.string.erro_denunciante_gravar_invalido_text), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		TestSupport.digitar(settings, R.id.denunciante_nome, "Maria");
		TestSupport.digitar(settings, R.id.denunciante_email, "maria.example.com");
		TestSupport.clicarBotao(settings, R.string.action_salvar);
		assertFalse(settings.isFinishing());
		// loadPrincipal returns an object whose id is null when no main reporter is stored, so a
		// null id proves the invalid email blocked the save.
		assertNull(Denunciante.loadPrincipal(new PardalDbHelper(settings)).getId());

		// After a refused save with the switch off, turning it on saves the agent the spinner shows.
		TestSupport.digitar(settings, R.id.denunciante_email, "maria@example.com");
		((Switch) settings.findViewById(R.id.denunciante_is_agentepublico)).setChecked(true);
		// The agent spinner was never touched in this test, so this save takes its current item,
		// and MTE is expected.
		TestSupport.clicarBotao(settings, R.string.action_salvar);
		assertTrue(settings.isFinishing());
		assertEquals(AgentePublico.MTE, Denunciante.loadPrincipal(new PardalDbHelper(settings)).getAgentePublico());
	}

	@Test
	public void validadoresMarcamNomeEEmail() {
		// The validators mark fields as the text changes, with no save involved.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		EditText nome = (EditText) settings.findViewById(R.id.denunciante_nome);
		EditText email = (EditText) settings.findViewById(R.id.denunciante_email);

		// The name is set and then cleared, so a change fires, and whitespace alone counts as
		// empty.
		nome.setText("Maria");
		nome.setText("  ");
		email.setText("maria@");
		assertEquals(settings.getString(R.string.erro_denunciante_campoobrigatorio_nome), nome.getError().toString());
		assertEquals(settings.getString(R.string.erro_denunciante_campo_email_invalido), email.getError().toString());

		email.setText("maria@example.com");
		assertNull(email.getError());
		// An empty email clears its mark, so email is optional, while the blank name keeps its
		// mark.
		email.setText("");
		assertNull(email.getError());
		assertNotNull(nome.getError());
	}
}
