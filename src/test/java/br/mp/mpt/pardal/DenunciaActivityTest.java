/*
 * Robolectric tests that drive DenunciaActivity through its views and check both the screen and
 * the Denuncia it builds. Before each test, external storage is set as mounted and a principal
 * reporter is saved; abrir then runs the activity through setup and drains the main looper.
 * Helpers read icon resource ids, find gallery thumbnails, write the bytes a host recorder never
 * writes, and raise the recorder's full-segment event. The tests cover form binding across a
 * restart, GPS coordinates, audio, photo and video capture, opening a thumbnail, dropping one on
 * the trash with and without undo, and the back-key confirmation.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.mp.mpt.pardal.constant.MediaType;
import br.mp.mpt.pardal.domain.Anexo;
import br.mp.mpt.pardal.domain.Denuncia;
import br.mp.mpt.pardal.domain.Denunciado;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DenunciaActivityTest {

	/**
	 * The controller is kept to drive later lifecycle steps such as restart and recreate; tela is
	 * its activity and must be read again after recreate.
	 */
	private ActivityController<DenunciaActivity> controller;
	private DenunciaActivity tela;

	@Before
	public void prepararAparelhoEDenunciante() {
		// Attachments are written under external storage, which reports as unmounted on the test
		// host unless set here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.salvarDenunciantePrincipal();
	}

	private void abrir() {
		// setup runs create, start, postCreate, resume and visible, and the idle that follows runs
		// any tasks they posted to the main looper.
		controller = Robolectric.buildActivity(DenunciaActivity.class).setup();
		tela = controller.get();
		TestSupport.idle();
	}

	private static Location local(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	private int icone(int id) {
		// getCreatedFromResId returns the drawable's resource id, so an icon's state can be
		// compared directly with R.drawable constants.
		return shadowOf(((ImageView) tela.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private ImageView miniatura(int linha) {
		// Each gallery row is a ViewGroup whose first child is the thumbnail ImageView; linha
		// counts rows in the order they were added.
		return (ImageView) ((ViewGroup) ((LinearLayout) tela.findViewById(R.id.anexo_gallery)).getChildAt(linha)).getChildAt(0);
	}

	/** A recorder on this host writes no file: the bytes go where it would have written them. */
	private static void gravarArquivoDoGravador(Anexo anexo) throws IOException {
		// Three bytes are enough for the file to exist with a nonzero length.
		try (FileOutputStream out = new FileOutputStream(new File(anexo.getPath()))) {
			out.write(new byte[] {1, 2, 3});
		}
	}

	/** The recorder reports a full segment, as it does at its size cap. */
	private void segmentoCheio() {
		// The recorder is read from the activity's private field by reflection, so this breaks if
		// that field is renamed.
		MediaRecorder gravador = ReflectionHelpers.getField(tela, "mRecorder");
		((ShadowMediaRecorder) Shadow.extract(gravador)).getInfoListener()
				.onInfo(gravador, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0);
	}

	/**
	 * The first click starts recording and turns the icon red; the second click stops it, and the
	 * newest attachment, at index size minus one, is the new audio.
	 */
	private Anexo gravarAudio() throws IOException {
		View microfone = tela.findViewById(R.id.action_audio_novo);
		microfone.performClick();
		assertEquals(R.drawable.ic_action_mic_red_labeled, icone(R.id.action_audio_novo));
		microfone.performClick();
		Anexo audio = tela.getDenuncia().getAnexos().get(tela.getDenuncia().getAnexos().size() - 1);
		gravarArquivoDoGravador(audio);
		return audio;
	}

	@Test
	public void dadosBasicosPreenchemADenunciaESobrevivemAoReinicio() {
		abrir();
		TestSupport.digitar(tela, R.id.denuncia_direitos_desrespeitados, "Jornada sem descanso");
		TestSupport.digitar(tela, R.id.denunciado_nome_fantasia, "Oficina Exemplo");
		TestSupport.digitar(tela, R.id.denunciado_endereco, "Rua B, 20");
		TestSupport.digitar(tela, R.id.denuncia_cidade, "Recife");
		TestSupport.digitar(tela, R.id.denunciado_cpf_cnpj_cei, "12345678000199");
		TestSupport.digitar(tela, R.id.denunciado_endereco_bairro, "Centro");
		TestSupport.digitar(tela, R.id.denunciado_endereco_como_chegar, "Atrás da praça");
		TestSupport.escolher(tela, R.id.denuncia_uf, "PE");

		// The form fields do not map one to one: the address text becomes the report's local,
		// while the city is checked on the reported party's enderecoCidade.
		Denuncia denuncia = tela.getDenuncia();
		Denunciado denunciado = denuncia.getDenunciados().get(0);
		assertEquals("Jornada sem descanso", denuncia.getDireitosDesrespeitados());
		assertEquals("Rua B, 20", denuncia.getLocal());
		assertEquals("Recife", denunciado.getEnderecoCidade());
		assertEquals("Oficina Exemplo", denunciado.getNomeFantasia());
		assertEquals("12345678000199", denunciado.getCpfCnpjCei());
		assertEquals("Atrás da praça", denunciado.getEnderecoComoChegar());
		assertEquals("PE", denuncia.getUf().name());
		// Denuncia's constructor copies sigilo from its reporter, so this holds only while the
		// principal reporter saved before the test has sigilo set.
		assertTrue(denuncia.getSigilo());

		// Restarting keeps the same activity and the same Denunciado, so both the view and the
		// model must still hold the text.
		controller.pause().stop().restart().start().resume();
		TestSupport.idle();
		assertEquals("Atrás da praça", ((android.widget.TextView) tela.findViewById(R.id.denunciado_endereco_como_chegar)).getText().toString());
		assertEquals("Atrás da praça", denunciado.getEnderecoComoChegar());
	}

	@Test
	public void localizacaoPreencheCoordenadasEIconeGps() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The last known fix is set before opening, since the screen reads it while it is being
		// created.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-8.05, -34.9));
		abrir();

		// Coordinates are stored as text: a latitude of -8.05 is kept as "-8.05".
		assertEquals("-8.05", tela.getDenuncia().getLatitude());
		assertEquals("-34.9", tela.getDenuncia().getLongitude());
		assertEquals(R.drawable.ic_action_location_found_color, icone(R.id.denuncia_local_gps));
		// With a fix available, the required-flag on the address is hidden.
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.denunciado_endereco_required_flag).getVisibility());

		// A new fix followed by a tap on the GPS icon replaces the coordinates, here with -23.5.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-23.5, -46.6));
		tela.findViewById(R.id.denuncia_local_gps).performClick();
		assertEquals("-23.5", tela.getDenuncia().getLatitude());
	}

	@Test
	public void audioGravadoEntraNaDenunciaENaGaleria() throws IOException {
		abrir();
		Anexo audio = gravarAudio();

		assertEquals(MediaType.AUDIO, audio.getTipo());
		// The gallery gets one row for each attachment added.
		assertEquals(1, ((LinearLayout) tela.findViewById(R.id.anexo_gallery)).getChildCount());
		assertEquals(R.drawable.ic_action_mic, icone(R.id.action_audio_novo));

		// A full segment joins the report and the recording goes on in a new file.
		tela.findViewById(R.id.action_audio_novo).performClick();
		// The running recorder is captured before the event, since handling it replaces the field
		// with a new recorder.
		MediaRecorder cheio = ReflectionHelpers.getField(tela, "mRecorder");
		segmentoCheio();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(cheio)).getState());
		// Two attachments: the first audio and the full segment, added while recording goes on.
		assertEquals(2, tela.getDenuncia().getAnexos().size());
		tela.findViewById(R.id.action_audio_novo).performClick();
		// Stopping adds the segment that followed the full one, making three rows.
		assertEquals(3, ((LinearLayout) tela.findViewById(R.id.anexo_gallery)).getChildCount());

		// A recreated screen sizes the restored rows before its first layout.
		controller.recreate();
		tela = controller.get();
		// A height above zero shows the row was sized before any layout pass.
		assertTrue(miniatura(0).getLayoutParams().height > 0);
	}

	@Test
	public void fotoTiradaEGravadaEEntraNaGaleria() throws IOException {
		abrir();
		tela.findViewById(R.id.action_photo_novo).performClick();
		assertEquals(View.VISIBLE, tela.findViewById(R.id.container_camera_preview).getVisibility());

		// Where the photo folder can't be made, the failure is told and nothing is listed.
		File pasta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pardalmpt");
		// A plain file named "pardalmpt" takes the folder's place, so the photo folder can't be
		// created.
		pasta.getParentFile().mkdirs();
		new FileOutputStream(pasta).close();
		tela.findViewById(R.id.button_camera_preview_control).performClick();
		assertEquals(tela.getString(R.string.erro_photo_save), ShadowToast.getTextOfLatestToast());
		assertTrue(tela.getDenuncia().getAnexos().isEmpty());
		// Removing the file lets the next shot create the folder and succeed.
		pasta.delete();

		tela.findViewById(R.id.button_camera_preview_control).performClick();

		Anexo foto = tela.getDenuncia().getAnexos().get(0);
		assertEquals(MediaType.FOTO, foto.getTipo());
		assertTrue(foto.getFile().exists());
		assertEquals(tela.getString(R.string.sucesso_photo_save), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((LinearLayout) tela.findViewById(R.id.anexo_gallery)).getChildCount());
		// Saving a photo hides the camera preview.
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.container_camera_preview).getVisibility());
		miniatura(0).performClick();
		assertEquals("image/*", shadowOf(tela).getNextStartedActivity().getType());
	}

	@Test
	public void videoGravadoEntraNaDenunciaENaGaleria() throws IOException {
		// The host's back camera and its low-quality recording profile, as a phone has them.
		Camera.CameraInfo traseira = new Camera.CameraInfo();
		traseira.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, traseira);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
				30, CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H263,
				192000, 15, 176, 144, MediaRecorder.AudioEncoder.AMR_NB, 12200, 8000, 1));
		abrir();
		tela.findViewById(R.id.action_video_novo).performClick();
		View controle = tela.findViewById(R.id.button_camera_preview_control);
		// Start, then a full segment, then stop: the full segment is added first and the segment
		// after it second.
		controle.performClick();
		segmentoCheio();
		controle.performClick();

		// Index 1 is the segment recorded after the full one; index 0 is the full segment.
		Anexo video = tela.getDenuncia().getAnexos().get(1);
		assertEquals(MediaType.VIDEO, video.getTipo());
		gravarArquivoDoGravador(video);
		assertEquals(2, ((LinearLayout) tela.findViewById(R.id.anexo_gallery)).getChildCount());
		miniatura(1).performClick();
		assertEquals("video/*", shadowOf(tela).getNextStartedActivity().getType());
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.container_camera_preview).getVisibility());

		// The microphone closes an open video preview and records.
		tela.findViewById(R.id.action_video_novo).performClick();
		// Pressed while the video preview is open, the microphone hides the preview and starts
		// recording; the count stays at 2 because nothing has been stopped yet.
		tela.findViewById(R.id.action_audio_novo).performClick();
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.container_camera_preview).getVisibility());
		assertEquals(R.drawable.ic_action_mic_red_labeled, icone(R.id.action_audio_novo));
		assertEquals(2, tela.getDenuncia().getAnexos().size());
	}

	@Test
	public void cliqueNaMiniaturaAbreOAnexoComSeuTipo() throws IOException {
		abrir();
		gravarAudio();
		miniatura(0).performClick();

		Intent abrir = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abrir.getAction());
		assertEquals("audio/*", abrir.getType());
		// The .3gp ending shows the audio file's own path is what gets opened.
		assertTrue(abrir.getData().getPath().endsWith(".3gp"));
	}

	private void soltarNaLixeira(View miniatura) {
		// DragEvent offers no public constructor, so it is built by reflection with a DROP action
		// and the thumbnail as local state for the trash's drag listener to read.
		DragEvent soltar = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(soltar, "mAction", DragEvent.ACTION_DROP);
		ReflectionHelpers.setField(soltar, "mLocalState", miniatura);
		tela.findViewById(R.id.action_anexo_media_remove).dispatchDragEvent(soltar);
	}

	@Test
	public void miniaturaSoltaNaLixeiraSaiDaDenunciaSemDesfazer() throws IOException {
		abrir();
		gravarAudio();
		soltarNaLixeira(miniatura(0));
		// Removal waits: right after the drop the attachment is still in the report.
		assertEquals(1, tela.getDenuncia().getAnexos().size());

		// Moving the main looper five seconds ahead lets the delayed removal run, after which the
		// report and the gallery are both empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, tela.getDenuncia().getAnexos().size());
		assertEquals(0, ((LinearLayout) tela.findViewById(R.id.anexo_gallery)).getChildCount());
	}

	@Test
	public void desfazerMantemOAnexo() throws IOException {
		abrir();
		gravarAudio();
		soltarNaLixeira(miniatura(0));
		// Tapping the undo area inside the toast's own view is what keeps the attachment.
		ShadowToast.getLatestToast().getView().findViewById(R.id.toast_undo_action_area).performClick();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, tela.getDenuncia().getAnexos().size());
	}

	@Test
	public void voltarPedeConfirmacao() {
		abrir();
		// Both key down and key up are sent so the back-key handling runs as it would for a real
		// press.
		tela.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tela.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the dialog and the screen stays open.
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(tela.isFinishing());

		// Calling onBackPressed directly shows the same dialog; its positive button finishes the
		// screen.
		tela.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(tela.isFinishing());
	}
}
