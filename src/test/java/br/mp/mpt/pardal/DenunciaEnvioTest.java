/*
 * Tests that run the send path end to end against a local ServicoDenuncia HTTP service, started
 * before each test and stopped after it. Each test fills the form, taps the send menu item and
 * waits for the toast that ends the send; because Volley works on its own threads and delivers on
 * the main looper, enviar alternates sleeping and idling. The cases cover a registered report
 * stored as a ProcedimentoRastreado and listed by MainActivity, the unit chosen for a location, a
 * refusal message from the service, a failed connection and a cancelled send.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import br.mp.mpt.pardal.domain.ProcedimentoRastreado;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servico.ServicoDenuncia;

@RunWith(RobolectricTestRunner.class)
public class DenunciaEnvioTest {

	private ServicoDenuncia servico;
	private DenunciaActivity tela;

	@Before
	public void abrirComServico() throws Exception {
		// The service starts before the screen opens, so the first send can reach it.
		servico = new ServicoDenuncia(ServicoDenuncia.PORTA);
		servico.start();
		TestSupport.salvarDenunciantePrincipal();
		tela = Robolectric.buildActivity(DenunciaActivity.class).setup().get();
		TestSupport.idle();
	}

	@After
	public void pararServico() {
		// Stopping after each test frees the fixed port for the next test's service.
		servico.stop();
	}

	private void preencher(String direitos, String cidade, String uf) {
		TestSupport.digitar(tela, R.id.denuncia_direitos_desrespeitados, direitos);
		TestSupport.digitar(tela, R.id.denunciado_nome_fantasia, "Oficina Exemplo");
		TestSupport.digitar(tela, R.id.denunciado_endereco, "Rua B, 20");
		TestSupport.digitar(tela, R.id.denunciado_endereco_como_chegar, "Atrás da praça");
		TestSupport.digitar(tela, R.id.denuncia_cidade, cidade);
		TestSupport.escolher(tela, R.id.denuncia_uf, uf);
	}

	/** Sends by the menu and waits, boundedly, for the toast that ends the send. */
	private String enviar() throws InterruptedException {
		ShadowToast.reset();
		shadowOf(tela).clickMenuItem(R.id.action_denuncia_salvar);
		// At most 250 rounds of 20 ms, about five seconds: the sleep lets Volley's network thread
		// work, and the idle delivers its response to the listener on the main looper.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns null when no toast appeared in time.
		return ShadowToast.getTextOfLatestToast();
	}

	private static String direitos() {
		// The sentence has 57 characters, so six copies give a 342-character text; String.repeat
		// needs Java 11.
		return "Trabalho sem registro e jornada de doze horas sem pausa. ".repeat(6);
	}

	@Test
	public void denunciaRegistradaEGravadaEListadaNaTelaPrincipal() throws Exception {
		preencher(direitos(), "Rio de Janeiro", "RJ");

		assertEquals(tela.getString(R.string.sucesso_denuncia_enviar), enviar());
		// A registered report finishes the screen.
		assertTrue(tela.isFinishing());

		List<ProcedimentoRastreado> gravados = ProcedimentoRastreado.findAll(new PardalDbHelper(tela));
		assertEquals(1, gravados.size());
		// The stored row keeps the unit the service answered with, 1 here, and the report's
		// sigilo.
		assertEquals(Integer.valueOf(1), gravados.get(0).getUnidade());
		assertTrue(gravados.get(0).getSigilo());

		// A fresh MainActivity reads the same database, and its first list row shows the stored
		// protocol number.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lista = (ListView) main.findViewById(R.id.grid_procedimento_rastreado_lista);
		TextView protocolo = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.procedimento_rastreado_each_protocolo);
		assertEquals(gravados.get(0).getNumeroProtocolo(), protocolo.getText().toString());
	}

	@Test
	public void denunciaDoInteriorDeSaoPauloERegistradaPelaUnidade15() throws Exception {
		// A natural person: the name goes as the person's name.
		TestSupport.escolher(tela, R.id.denunciado_tipo_pessoa, "Física");
		preencher(direitos(), "Campinas", "SP");

		assertEquals(tela.getString(R.string.sucesso_denuncia_enviar), enviar());
		assertEquals(Integer.valueOf(15), ProcedimentoRastreado.findAll(new PardalDbHelper(tela)).get(0).getUnidade());
	}

	@Test
	public void recusaDoServicoEMostradaEATelaFica() throws Exception {
		// An empty rights text gets a "recusada" answer, whose mensagem the consumer passes on and
		// the screen shows as it comes.
		preencher("", "Recife", "PE");

		assertEquals("Informe os direitos desrespeitados.", enviar());
		assertFalse(tela.isFinishing());
		assertTrue(ProcedimentoRastreado.findAll(new PardalDbHelper(tela)).isEmpty());
	}

	@Test
	public void falhaDeConexaoECancelamentoAvisam() throws Exception {
		preencher(direitos(), "Recife", "PE");
		// With the service stopped the request fails, and the error listener reports
		// erro_denuncia_conexao.
		servico.stop();
		assertEquals(tela.getString(R.string.erro_denuncia_conexao), enviar());

		ShadowToast.reset();
		shadowOf(tela).clickMenuItem(R.id.action_denuncia_salvar);
		// The progress dialog shows while the request runs; cancelling it cancels the request and
		// calls onDenunciaRegistroCancel, which ends in the cancel toast while the screen stays
		// open.
		Dialog progresso = ShadowDialog.getLatestDialog();
		assertTrue(progresso.isShowing());
		progresso.cancel();
		TestSupport.idle();
		assertEquals(tela.getString(R.string.erro_denuncia_cancelada), ShadowToast.getTextOfLatestToast());
		assertFalse(tela.isFinishing());
	}
}
