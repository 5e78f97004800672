package br.mp.mpt.pardal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.mp.mpt.pardal.constant.MediaType;
import br.mp.mpt.pardal.constant.RequestCode;
import br.mp.mpt.pardal.consumer.DenunciaWSConsumer;
import br.mp.mpt.pardal.domain.Anexo;
import br.mp.mpt.pardal.domain.Denuncia;
import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.domain.ProcedimentoRastreado;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.fragment.DenunciaAnexosGridFragment;
import br.mp.mpt.pardal.fragment.DenunciaDadosBasicosFragment;
import br.mp.mpt.pardal.fragment.DenunciadoEditFragment;
import br.mp.mpt.pardal.persistence.PardalDbHelper;
import br.mp.mpt.pardal.toast.UndoToast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds one report being composed and at most one capture at a time. mType selects the capture:
 * null when idle, AUDIO while the microphone records, FOTO or VIDEO while the camera preview is
 * open.
 */
public class DenunciaActivity extends FragmentActivity implements UndoToast.OnUndoToast,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		DenunciaWSConsumer.OnDenunciaRegistroListener, DenunciaAnexosGridFragment.OnAnexoClickListener,
		SurfaceHolder.Callback, Camera.PictureCallback {

	private Camera camera;
	private MediaType mType;
	private MediaRecorder mRecorder;
	/**
	 * Null and false both mean no video is being recorded; only onVideoRecord sets it to true.
	 */
	private Boolean isRecording;

	/**
	 * Persistence
	 */
	private PardalDbHelper mDbHelper;

	/**
	 * Denuncia
	 */
	private Denuncia denuncia;
	/**
	 * Attachment being captured. For video it is created before recording starts and added to the
	 * report when the file is closed or rolled over.
	 */
	private Anexo anexo;
	private DenunciadoEditFragment denunciado;

	/**
	 * Fragmentos
	 */
	private DenunciaDadosBasicosFragment dadosBasicos;
	private DenunciaAnexosGridFragment anexos;

	/**
	 * Client para o serviço de localização
	 */
	private LocationClient mLocationClient;
	/**
	 * Base names without extension; the recorders write them as name plus ".3gp" in the storage
	 * folder.
	 */
	private String audioFileName;
	private String videoFileName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denuncia);

		/**
		 * Loads object or instantiates a new one if it's the first request
		 */
		if (savedInstanceState != null) {
			// Restores the report and fragments by the keys onSaveInstanceState writes; a fresh
			// report is built only on first launch.
			denuncia = (Denuncia) savedInstanceState.getSerializable("denuncia");
			anexo = (Anexo) savedInstanceState.getSerializable("anexo");
			dadosBasicos = (DenunciaDadosBasicosFragment) savedInstanceState.getSerializable("dadosBasicos");
			anexos = (DenunciaAnexosGridFragment) savedInstanceState.getSerializable("anexos");
		} else {
			// Device identifiers are read once per new report, so a recreated activity keeps the
			// restored values.
			denuncia = new Denuncia(this.getPhoneNumber(), this.getSIMNumber(), this.getIMEINumber(),
					Denunciante.loadPrincipal(new PardalDbHelper(this)));
			dadosBasicos = new DenunciaDadosBasicosFragment();
			anexos = new DenunciaAnexosGridFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container_denuncia_dados_basicos, dadosBasicos)
					.add(R.id.container_denuncia_anexos, anexos)
					.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		/**
		 * Get Location only if it was not pre-loaded
		 */
		if (denuncia.getLatitude() == null) {
			this.getLocation(null);
		} else {
			((ImageView) findViewById(R.id.denuncia_local_gps)).setImageResource(R.drawable.ic_action_location_found_color);
			((TextView) findViewById(R.id.denunciado_endereco_required_flag)).setVisibility(View.INVISIBLE);
		}

		/**
		 * Garbage can listener
		 */
		((ImageView) this.findViewById(R.id.action_anexo_media_remove)).setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_ENTERED:
					toggleIconeRemocaoAnexo(true);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					toggleIconeRemocaoAnexo(false);
					break;

				case DragEvent.ACTION_DROP:
					// The drag's local state is the dragged thumbnail view; its tag names the
					// attachment to remove.
					removerAnexo((View) event.getLocalState());
					break;

				default:
					break;
				}

				// Returning true for every action, including drag start, keeps this view receiving
				// the drag so ACTION_DROP reaches it.
				return true;
			}
		});

		// Rebuilt on every start so the grid matches the report after a restore.
		anexos.updateGallery(this);
	}

	@Override
	protected void onStop() {
		// The camera, microphone and location client are not held while the activity is hidden. An
		// active capture is discarded here, not saved as an attachment.
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}

		if (mType != null && MediaType.AUDIO.equals(mType)) {
			this.cancelAudio();
		} else if (mType != null && MediaType.VIDEO.equals(mType)) {
			this.cancelCameraPreview(null);
		} else if (mType != null && MediaType.FOTO.equals(mType)) {
			this.cancelCameraPreview(null);
		}

		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.denuncia, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(final Bundle state) {
		super.onSaveInstanceState(state);
		// Keys must match those read in onCreate.
		state.putSerializable("anexo", anexo);
		state.putSerializable("denuncia", denuncia);
		state.putSerializable("denunciados", denunciado);
		state.putSerializable("dadosBasicos", dadosBasicos);
		state.putSerializable("anexos", anexos);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_denuncia_salvar:
			try {
				/**
				 * Sends the new objects to the WS Consumer for registration.
				 */
				denuncia.send(this, denuncia.getUf().getPRTJurisdicionante(), false);
			} catch (final PardalException pe) {
				Toast.makeText(this, pe.getResource(), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Leaving drops the unsent report, so the user must confirm; Cancel only closes the
		// dialog.
		builder.setMessage(R.string.dialog_denuncia_sair_message).setTitle(
				R.string.dialog_denuncia_sair_title).setPositiveButton(
				R.string.dialog_denuncia_sair_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						DenunciaActivity.this.finish();
					}
				}).setNegativeButton(R.string.dialog_denuncia_sair_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						// User clicked Cancel button
					}
				});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_denuncia_sair_message).setTitle(
					R.string.dialog_denuncia_sair_title).setPositiveButton(
					R.string.dialog_denuncia_sair_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							DenunciaActivity.this.finish();
						}
					}).setNegativeButton(R.string.dialog_denuncia_sair_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							// User clicked Cancel button
						}
					});
			final AlertDialog dialog = builder.create();
			dialog.show();
			// Consumed, so the key up does not reach onBackPressed and show a second dialog.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private String getPhoneNumber() {
		return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	/**
	 * Created lazily and reused for the activity's lifetime.
	 */
	public PardalDbHelper getDbHelper() {
		if (mDbHelper == null) {
			mDbHelper = new PardalDbHelper(this);
		}
		return mDbHelper;
	}

	private String getSIMNumber() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// "SEM SIM" is stored in place of the serial when no SIM card is present.
		return tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT ? "SEM SIM"
				: tm.getSimSerialNumber();
	}

	private String getIMEINumber() {
		return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only the Play Services resolution result is handled. A failed or cancelled resolution
		// leaves the report without coordinates and tells the user why.
		if (requestCode == RequestCode.FALHA_CONEXAO.valor()) {
			// If the result code is Activity.RESULT_OK, try
			// to connect again
			if (resultCode == RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, data);
				this.getLocation(null);
			} else {
				Toast.makeText(
						this,
						getResources().getText(R.string.erro_location_fetch)
								+ " "
								+ getResources().getText(
										R.string.erro_googleplay_services_unavailable_location),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult) {
		// Google Play services can resolve some errors it detects.
		// If the error has a resolution, try sending an Intent to
		// start a Google Play services activity that can resolve
		// error.
		if (connectionResult.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult(this, RequestCode.FALHA_CONEXAO.valor());
				/*
				 * Thrown if Google Play services canceled the original
				 * PendingIntent
				 */
			} catch (final IntentSender.SendIntentException e) {
				// Log the error
				e.printStackTrace();
			}
		} else {
			// If no resolution is available, display a toast to the
			// user with the error.
			Toast.makeText(this, String.valueOf(connectionResult.getErrorCode()), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onConnected(final Bundle dataBundle) {
		// The last known fix may be null; then the coordinates stay unset and the indicators are
		// unchanged.
		final Location location = mLocationClient.getLastLocation();

		if (location != null) {
			denuncia.setLatitude(String.valueOf(location.getLatitude()));
			denuncia.setLongitude(String.valueOf(location.getLongitude()));

			((ImageView) findViewById(R.id.denuncia_local_gps)).setImageResource(R.drawable.ic_action_location_found_color);
			((TextView) findViewById(R.id.denunciado_endereco_required_flag)).setVisibility(View.INVISIBLE);
		}

		// Disconnect the client so it stops updating location
		mLocationClient.disconnect();
	}

	@Override
	public void onDisconnected() {
		// Do nothing
	}

	public Denuncia getDenuncia() {
		return denuncia;
	}

	@Override
	public void onDenunciaRegistroConfirm(final String protocolo, final String processo,
			final Integer unidade, final String sigilo) {
		try {
			/**
			 * Persiste procedimento rastreado
			 */
			final ProcedimentoRastreado procedimento = new ProcedimentoRastreado(protocolo,
					processo, unidade, (sigilo != null && "S".equals(sigilo) ? true : false));
			// The service has already accepted the report here. If saving the tracking record
			// fails, the activity stays open and the user is told the report was sent but not
			// stored locally.
			procedimento.save(getDbHelper());

			/**
			 * Notifica o usuario da ocorrência de sucesso
			 */
			Toast.makeText(this, R.string.sucesso_denuncia_enviar, Toast.LENGTH_LONG).show();

			/**
			 * Informa acerto do processo para a atividade-pai e encerra a atual
			 */
			setResult(RESULT_OK);
			// RESULT_OK is set before finish so the calling activity sees the success.
			finish();
		} catch (final PardalException e) {
			/**
			 * Notifica o usuario da ocorrência de erro
			 */
			Toast.makeText(this,
					R.string.erro_procedimento_rastreado_gravar_denuncia_enviada_text,
					Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onDenunciaRegistroError(final String mensagem) {
		/**
		 * Notifica o usuario da ocorrência de erro
		 */
		Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDenunciaRegistroCancel() {
		/**
		 * Notifica o usuario da ocorrência de cancelamento
		 */
		Toast.makeText(this, R.string.erro_denuncia_cancelada, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDenunciaRegistroRedirect(final String unidade) {
		try {
			/*
			 * Redirects the new objects to the WS Consumer for registration.
			 */
			denuncia.send(this, Integer.valueOf(unidade), true);
		} catch (final PardalException pe) {
			Toast.makeText(this, pe.getResource(), Toast.LENGTH_LONG).show();
		}
	}

	public void toggleAudio(final View view) {
		// Switch the camera preview off
		if (camera != null && (mType == MediaType.FOTO || mType == MediaType.VIDEO)) {
			cancelCameraPreview(view);
		}

		final ImageView icon = (ImageView) findViewById(R.id.action_audio_novo);

		File storageDir = null;

		// >= Froyo
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			storageDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "pardalmpt");
			// < Froyo
		} else {
			storageDir = new File(Environment.getExternalStorageDirectory() + "/media/audio"
					+ "/pardalmpt");
		}

		// mkdirs returns false when the folder already exists, so only a folder still missing
		// after the attempt counts as failure; then nothing is recorded.
		if (storageDir != null && !storageDir.mkdirs() && !storageDir.exists()) {
			Log.d("CameraSample", "failed to create directory");
		} else {
			/**
			 * Se não estiver gravando inicialza gravador
			 */
			if (mType == null) {
				mType = MediaType.AUDIO;

				// Names have one-second resolution, "3GP_" plus yyyyMMdd_HHmmss, so two recordings
				// started in the same second share a file name.
				audioFileName = "3GP_"
						+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

				this.mRecorder = new MediaRecorder();
				// Step 1b: Reacting to the record limit
				this.mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
							resumeAudioCapture();
						}
					}
				});
				// Step 2: Set sources
				this.mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// Step 3: Set a format
				this.mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				// Step 4: Set the encoder
				this.mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// set the maximum allowed file size in bytes
				this.mRecorder.setMaxFileSize(4 * 1024 * 1024);
				// set output file
				this.mRecorder.setOutputFile(storageDir + "/" + audioFileName + ".3gp");

				try {
					// Step 5: Prepare on resources.
					mRecorder.prepare();

					// Step 6: Start recording
					mRecorder.start();

					icon.setImageResource(R.drawable.ic_action_mic_red_labeled);
				} catch (final IOException e) {
					// prepare failed, so the recorder never started and is reset instead of stopped.
					mRecorder.reset();
					mRecorder.release();
					mRecorder = null;
					mType = null;
					Toast.makeText(this, R.string.erro_audio_preparacao_gravacao, Toast.LENGTH_LONG)
							.show();
					icon.setImageResource(R.drawable.ic_action_mic);
				}

				/**
				 * Encerra a gravação
				 */
			} else {

				// Stopping finalizes the 3GP file before it is listed as an attachment.
				if (mRecorder != null) {
					// Step 7: Stop if recording
					mRecorder.stop();
					// Step 8: Release the resources
					mRecorder.reset();
					mRecorder.release();
					mRecorder = null;
				}

				mType = null;

				// The attachment is listed only if external storage is still mounted.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					/**
					 * Incluir o novo anexo à listagem atual
					 */
					denuncia.getAnexos().add(new Anexo(audioFileName, storageDir, MediaType.AUDIO));

					/**
					 * Update gallery
					 */
					anexos.updateGallery(this);

				} else {
					Toast.makeText(this, R.string.erro_arquivo_criacao, Toast.LENGTH_LONG)
							.show();
				}

				icon.setImageResource(R.drawable.ic_action_mic);
			}
		}
	}

	/**
	 * Called from the info listener when a segment hits the size cap. The full segment is listed
	 * first under the old name, then recording resumes into a new file with a new timestamp name.
	 */
	protected void resumeAudioCapture() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File storageDir = null;

			// >= Froyo
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				storageDir = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
						"pardalmpt");
				// < Froyo
			} else {
				storageDir = new File(Environment.getExternalStorageDirectory() + "/media/audio"
						+ "/pardalmpt");
			}

			if (storageDir != null && !storageDir.mkdirs() && !storageDir.exists()) {
				Log.d("CameraSample", "failed to create directory");
			} else {

				/**
				 * Incluir o novo anexo à listagem atual
				 */
				denuncia.getAnexos().add(new Anexo(audioFileName, storageDir, MediaType.AUDIO));

				/**
				 * Update gallery
				 */
				anexos.updateGallery(this);

				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();

				audioFileName = "3GP_"
						+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

				// A fresh recorder is needed because a released one cannot be configured again.
				this.mRecorder = new MediaRecorder();
				// Step 1b: Reacting to the record limit
				this.mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
							resumeAudioCapture();
						}
					}
				});
				// Step 2: Set sources
				this.mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// Step 3: Set a format
				this.mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				// Step 4: Set the encoder
				this.mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// set the maximum allowed file size in bytes
				this.mRecorder.setMaxFileSize(4 * 1024 * 1024);
				// set output file
				this.mRecorder.setOutputFile(storageDir + "/" + audioFileName + ".3gp");

				try {
					// Step 5: Prepare on resources.
					mRecorder.prepare();
					// Step 6: Start recording
					mRecorder.start();
				} catch (final IOException e) {
					// Step 7: prepare failed, so the recorder never started and is only reset
					mRecorder.reset();
					// Step 8: Release the resources
					mRecorder.release();
					mRecorder = null;

					mType = null;

					Toast.makeText(this, R.string.erro_audio_preparacao_gravacao, Toast.LENGTH_LONG)
							.show();

					((ImageView) findViewById(R.id.action_audio_novo)).setImageResource(R.drawable.ic_action_mic);
				}
			}
		} else {
			// Step 7: Stop if recording
			mRecorder.stop();
			// Step 8: Release the resources
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;

			mType = null;

			Toast.makeText(this, R.string.erro_arquivo_sequenciamento, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Discards the current recording without adding it to the report; does nothing when no
	 * recorder exists.
	 */
	protected void cancelAudio() {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			audioFileName = null;
			((ImageView) findViewById(R.id.action_audio_novo)).setImageResource(R.drawable.ic_action_mic);
			mType = null;
		}
	}

	public void toggleFotoPreview(final View view) {
		/**
		 * Verifica se já há outra gravação em curso
		 */
		if (mRecorder != null && mType != null && mType.equals(MediaType.AUDIO)) {
			this.cancelAudio();
		} else if (mType != null && mType.equals(MediaType.VIDEO)) {
			cancelCameraPreview(view);
		}

		/**
		 * Muda os icones para o menu flutuante e faz objeto de gravação assumir o novo
		 * tipo
		 */
		((ImageView) findViewById(R.id.action_photo_novo)).setImageResource(R.drawable.ic_action_camera_blue);
		((TextView) findViewById(R.id.button_camera_preview_control)).setText(R.string.denuncia_camera_preview_record);
		((TextView) findViewById(R.id.button_camera_preview_control)).setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.ic_action_camera), null, null);

		// A press while the camera is open closes the preview instead of reopening it.
		try {
			if (camera != null) {
				cancelCameraPreview(view);
			} else {
				camera = Camera.open();
				final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// Counter-rotates the preview for the display rotation: rotation 0 gets 90
				// degrees, 90 gets 0, 180 gets 270, 270 gets 180.
				if (display.getRotation() == Surface.ROTATION_0)
					camera.setDisplayOrientation(90);
				else if (display.getRotation() == Surface.ROTATION_90)
					camera.setDisplayOrientation(0);
				else if (display.getRotation() == Surface.ROTATION_180)
					camera.setDisplayOrientation(270);
				else if (display.getRotation() == Surface.ROTATION_270)
					camera.setDisplayOrientation(180);

				camera.getParameters().setPictureFormat(ImageFormat.JPEG);
				camera.getParameters().setJpegQuality(1);

				final SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera_denuncia);
				final SurfaceHolder mHolder = mSurfaceView.getHolder();
				mHolder.addCallback(this);

				try {
					camera.setPreviewDisplay(mHolder);
				} catch (final IOException e) {
					e.printStackTrace();
				}

				camera.startPreview();

				// mType changes only after the preview has started; an exception above leaves it
				// unchanged.
				mType = MediaType.FOTO;

				((LinearLayout) findViewById(R.id.container_camera_preview)).setVisibility(View.VISIBLE);
			}
		} catch (final Exception e) {
			Log.e(getString(R.string.app_name), "failed to open Camera");
			e.printStackTrace();
			// A camera opened before the failure is released, so a later press can open it again.
			if (camera != null && mType == null) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// One-second timestamp names; two photos in the same second would write the same file.
		final String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File storageDir = null;

			// >= Froyo
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				storageDir = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						"pardalmpt");
				// < Froyo
			} else {
				storageDir = new File(Environment.getExternalStorageDirectory() +
						"/dcim" + "/pardalmpt");
			}

			// As in toggleAudio, false from mkdirs alone is not a failure; a real failure is only
			// logged and the write below then fails.
			if (storageDir != null && !storageDir.mkdirs()) {
				if (!storageDir.exists()) {
					Log.d("CameraSample", "failed to create directory");
				}
			}

			anexo = new Anexo(fileName, storageDir, MediaType.FOTO);
			/**
			 * Salva o novo anexo.
			 * 
			 * 1- Store the captured photo
			 * 2- Create an Anexo object and monitor it with the denuncia instance
			 * 3- Update the gallery
			 */
			try {
				// The bytes are already JPEG, since recordMedia passes this activity only as the
				// JPEG callback.
				try (final FileOutputStream fos = new FileOutputStream(anexo.getFile())) {
					fos.write(data);
				}

				/**
				 * Incluir o novo anexo à listagem atual
				 */
				denuncia.getAnexos().add(anexo);

				/**
				 * Update gallery
				 */
				anexos.updateGallery(this);

				Toast.makeText(this, R.string.sucesso_photo_save, Toast.LENGTH_LONG).show();

				/**
				 * Reinicia a visão
				 */
				cancelCameraPreview(null);
			} catch (final FileNotFoundException e) {
				Toast.makeText(this, R.string.erro_photo_save, Toast.LENGTH_LONG).show();
			} catch (final IOException e) {
				Toast.makeText(this, R.string.erro_photo_save, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.erro_arquivo_criacao, Toast.LENGTH_LONG).show();
		}
	}

	public void toggleVideoPreview(final View view) {
		/**
		 * Verifica se já há outra gravação em curso
		 */
		if (mRecorder != null && mType != null && mType.equals(MediaType.AUDIO)) {
			this.cancelAudio();
		} else if (camera != null && mType != null && mType.equals(MediaType.FOTO)) {
			cancelCameraPreview(view);
		}

		/**
		 * Muda os icones para o menu flutuante e faz objeto de gravação assumir o novo
		 * tipo
		 */
		((ImageView) findViewById(R.id.action_video_novo)).setImageResource(R.drawable.ic_action_video_blue);
		((TextView) findViewById(R.id.button_camera_preview_control)).setText(R.string.denuncia_camera_preview_record);
		((TextView) findViewById(R.id.button_camera_preview_control)).setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.ic_action_video), null, null);

		try {
			// Same toggle as the photo preview: a press with the camera open closes it.
			if (camera != null) {
				((TextView) findViewById(R.id.button_camera_preview_control)).setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.ic_action_video), null, null);
				cancelCameraPreview(view);
			} else {
				camera = Camera.open();
				final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				if (display.getRotation() == Surface.ROTATION_0)
					camera.setDisplayOrientation(90);
				else if (display.getRotation() == Surface.ROTATION_90)
					camera.setDisplayOrientation(0);
				else if (display.getRotation() == Surface.ROTATION_180)
					camera.setDisplayOrientation(270);
				else if (display.getRotation() == Surface.ROTATION_270)
					camera.setDisplayOrientation(180);

				final SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera_denuncia);
				final SurfaceHolder mHolder = mSurfaceView.getHolder();
				mHolder.addCallback(this);

				try {
					camera.setPreviewDisplay(mHolder);
				} catch (final IOException e) {
					e.printStackTrace();
				}

				camera.startPreview();

				mType = MediaType.VIDEO;

				((LinearLayout) findViewById(R.id.container_camera_preview)).setVisibility(View.VISIBLE);
			}
		} catch (final Exception e) {
			Log.e(getString(R.string.app_name), "failed to open Camera");
			e.printStackTrace();
			// A camera opened before the failure is released, so a later press can open it again.
			if (camera != null && mType == null) {
				camera.release();
				camera = null;
			}
		}
	}

	public void onVideoRecord(final View view) {
		/**
		 * Finaliza a gravação
		 */
		if (this.isRecording != null && this.isRecording) {
			((TextView) findViewById(R.id.button_camera_preview_control)).setText(R.string.denuncia_camera_preview_stop);
			((TextView) findViewById(R.id.button_camera_preview_control)).setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.ic_action_video), null, null);

			// Stops the recorder first so the file is complete when the attachment is listed.
			cancelCameraPreview(view);

			/**
			 * Incluir o novo anexo à listagem atual
			 */
			denuncia.getAnexos().add(anexo);

			/**
			 * Update gallery
			 */
			anexos.updateGallery(this);

			/**
			 * Inicia a gravação
			 */
		} else {
			videoFileName = "3GP_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File storageDir = null;

				// >= Froyo
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storageDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
							"pardalmpt");
					// < Froyo
				} else {
					storageDir = new File(Environment.getExternalStorageDirectory()
							+ "/Movies" + "/pardalmpt");
				}

				if (storageDir != null && !storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
					}
				}

				/**
				 * Inicia objeto de gravação do vídeo
				 */
				this.camera.unlock();

				mRecorder = new MediaRecorder();
				// Step 1b: Reacting to the record limit
				this.mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
							resumeVideoCapture();
						}
					}
				});

				// Step 2: Set sources
				mRecorder.setCamera(camera);
				// Sources must be set before setProfile, and setProfile before the output file;
				// MediaRecorder throws IllegalStateException on another order.
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

				// Step 3: Set a CamcorderProfile (requires API Level 8 or higher)
				mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
				// Step 4: Set output file
				// set the maximum allowed file size in bytes
				mRecorder.setMaxFileSize(4 * 1024 * 1024);

				mRecorder.setOutputFile(storageDir + "/" + videoFileName + ".3gp");

				// Step 5: Set the preview output
				mRecorder.setPreviewDisplay(((SurfaceView) findViewById(R.id.surface_camera_denuncia)).getHolder().getSurface());

				// Step 6: Saves anexo and then capture
				this.anexo = new Anexo(videoFileName, storageDir, MediaType.VIDEO);

				try {
					// Step 6: Prepare on resources.
					mRecorder.prepare();

					// Step 7: Start recording
					mRecorder.start();

					isRecording = true;

					((TextView) findViewById(R.id.button_camera_preview_control)).setText(R.string.denuncia_camera_preview_stop);
					((TextView) findViewById(R.id.button_camera_preview_control)).setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(R.drawable.ic_action_video_red_labeled), null, null);

				} catch (IllegalStateException|IOException e) {
					// The recorder never started: it is released and the camera taken back.
					mRecorder.reset();
					mRecorder.release();
					mRecorder = null;
					this.camera.lock();
					Toast.makeText(this, R.string.erro_video_controle_gravacao, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Rollover at the size cap: lists the finished segment, stops the recorder, takes the camera
	 * back, reopens it and starts a new segment under a new name.
	 */
	protected void resumeVideoCapture() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File storageDir = null;

			// >= Froyo
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				storageDir = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
						"pardalmpt");
				// < Froyo
			} else {
				storageDir = new File(Environment.getExternalStorageDirectory()
						+ "/Movies" + "/pardalmpt");
			}

			if (storageDir != null && !storageDir.mkdirs()) {
				if (!storageDir.exists()) {
					Log.d("CameraSample", "failed to create directory");
				}
			}

			/**
			 * Incluir o novo anexo à listagem atual
			 */
			denuncia.getAnexos().add(anexo);

			/**
			 * Update gallery
			 */
			anexos.updateGallery(this);

			/**
			 * Encerra a gravação atual
			 */
			if (mRecorder != null) {
				// Step 7: Stop if recording
				mRecorder.stop();

				// Step 8: Release the resources
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}

			/**
			 * Camera is locked and released before the new recording
			 */
			this.camera.lock();

			// Step 9: Stops the preview
			this.camera.stopPreview();

			// Step 10: release the camera for other applications
			this.camera.release();
			this.camera = null;

			videoFileName = "3GP_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

			this.camera = Camera.open();
			final SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera_denuncia);
			final SurfaceHolder mHolder = mSurfaceView.getHolder();
			mHolder.addCallback(this);

			try {
				camera.setPreviewDisplay(mHolder);
			} catch (final IOException e) {
				((ImageView) findViewById(R.id.action_video_novo)).setImageResource(R.drawable.ic_action_video);

				if (mRecorder != null) {
					mRecorder.stop();
					mRecorder.reset();
					mRecorder.release();
					mRecorder = null;
				}

				isRecording = false;
				this.camera.release();
				this.camera = null;
				mType = null;
				((LinearLayout) findViewById(R.id.container_camera_preview)).setVisibility(View.INVISIBLE);

				Toast.makeText(this, R.string.erro_arquivo_sequenciamento, Toast.LENGTH_LONG).show();
				return;
			}

			camera.startPreview();
			// Unlocked after the preview starts so the new recorder can take the camera.
			camera.unlock();

			/**
			 * Inicia objeto de gravação do vídeo
			 */
			this.mRecorder = new MediaRecorder();

			// Step 1b: Reacting to the record limit
			this.mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
						resumeVideoCapture();
					}
				}
			});

			// Step 2: Set sources
			this.mRecorder.setCamera(this.camera);
			this.mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			this.mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// Step 3: Set a CamcorderProfile (requires API Level 8 or higher)
			this.mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			// Step 4: Set output file
			// set the maximum allowed file size in bytes
			this.mRecorder.setMaxFileSize(4 * 1024 * 1024);

			this.mRecorder.setOutputFile(storageDir + "/" + videoFileName + ".3gp");

			// Step 5: Set the preview output
			mRecorder.setPreviewDisplay(((SurfaceView) findViewById(R.id.surface_camera_denuncia)).getHolder().getSurface());

			// Step 6: Saves anexo and then capture
			this.anexo = new Anexo(videoFileName, storageDir, MediaType.VIDEO);

			try {
				// Step 6: Prepare on resources.
				mRecorder.prepare();

				// Step 7: Start recording
				mRecorder.start();

				((ImageView) findViewById(R.id.action_photo_novo)).setImageResource(R.drawable.ic_action_camera);
			} catch (IllegalStateException|IOException e) {
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
				this.camera.lock();
				Toast.makeText(this, R.string.erro_video_controle_gravacao, Toast.LENGTH_LONG).show();
			}
		} else {
			((ImageView) findViewById(R.id.action_video_novo)).setImageResource(R.drawable.ic_action_video);

			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}

			this.isRecording = false;

			// Step 9: Stops the preview
			this.camera.lock();
			this.camera.stopPreview();

			// Step 10: release the camera for other applications
			this.camera.release();

			this.camera = null;

			Toast.makeText(this, R.string.erro_arquivo_sequenciamento, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Valid only while a preview is open; with mType null this throws NullPointerException.
	 */
	public void recordMedia(final View view) {
		if (mType.equals(MediaType.VIDEO)) {
			onVideoRecord(view);
		} else if (mType.equals(MediaType.FOTO)) {
			// Shutter and raw callbacks are null, so onPictureTaken receives only the compressed
			// JPEG.
			camera.takePicture(null, null, this);
		}
	}

	/**
	 * Does nothing when idle. Any non-null mode is cleared and the preview container hidden, but
	 * only FOTO and VIDEO release the camera.
	 */
	public void cancelCameraPreview(final View view) {
		/**
		 * Verifica se já há outra gravação em curso
		 */
		if (mType != null) {
			if (mType != null && mType.equals(MediaType.FOTO)) {
				((ImageView) findViewById(R.id.action_photo_novo)).setImageResource(R.drawable.ic_action_camera);
				camera.stopPreview();

				// Step 2: release the camera for other applications
				camera.release();
				camera = null;
			} else if (mType != null && mType.equals(MediaType.VIDEO)) {
				((ImageView) findViewById(R.id.action_video_novo)).setImageResource(R.drawable.ic_action_video);

				// The recorder is stopped and released before camera.lock, since it still holds
				// the unlocked camera.
				if (mRecorder != null) {
					// Step 7: Stop if recording
					mRecorder.stop();

					// Step 8: Release the resources
					mRecorder.reset();
					mRecorder.release();
					mRecorder = null;
				}

				this.isRecording = false;

				// Step 9: Stops the preview
				this.camera.lock();
				this.camera.stopPreview();

				// Step 10: release the camera for other applications
				this.camera.release();

				this.camera = null;
			}

			// Para o camera preview
			mType = null;
			((LinearLayout) findViewById(R.id.container_camera_preview)).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The preview is started directly in the toggle methods, so the surface callbacks do nothing.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onClick(final Anexo anexo) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = null;
		// Prefers a local file, then a stored URI string, then the raw path.
		if (anexo.getFile() != null) {
			uri = Uri.fromFile(anexo.getFile());
		} else if (anexo.getUri() != null) {
			uri = Uri.parse(anexo.getUri());
		} else {
			uri = Uri.fromFile(new File(anexo.getPath()));
		}
		Log.v("URI", uri.getPath());

		// Photos and any other type open as images.
		String tipo = "image/*";
		if (MediaType.VIDEO.equals(anexo.getTipo())) {
			tipo = "video/*";
		} else if (MediaType.AUDIO.equals(anexo.getTipo())) {
			tipo = "audio/*";
		}

		intent.setDataAndType(uri, tipo);
		startActivity(intent);
	}

	public void getLocation(final View view) {
		final int googlePlayServicesAvailability = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (googlePlayServicesAvailability == ConnectionResult.SUCCESS) {
			// The client is created once and reconnected on each request; onConnected disconnects
			// it after one fix.
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(this, this, this);
			}
			mLocationClient.connect();
		} else {
			((ImageView) findViewById(R.id.denuncia_local_gps)).setImageResource(R.drawable.ic_action_location_off_color);
			((TextView) findViewById(R.id.denunciado_endereco_required_flag)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Muda a imagem da lixeira baseado no drag-n-drop
	 * 
	 * @param found
	 */
	protected void toggleIconeRemocaoAnexo(boolean found) {
		if (found) {
			(
					(ImageView) findViewById(R.id.action_anexo_media_remove)
					).setImageResource(R.drawable.ic_action_discard_red);
		} else {
			(
					(ImageView) findViewById(R.id.action_anexo_media_remove)
					).setImageResource(R.drawable.ic_action_discard);
		}
	}

	/**
	 * Remove o anexo da denuncia atribuindo na session um Undo desta operação
	 * Dispara a remoção, tendo como base o seu identificador que é derivado com base no drag-n-drop
	 * 
	 * @param view
	 */
	protected void removerAnexo(View view) {
		/**
		 * Verifica se existe um recording incompleto
		 */
		this.cancelCameraPreview(view);
		// Runs after cancelCameraPreview has cleared mType; it checks mRecorder instead, so an
		// audio recording is still discarded.
		this.cancelAudio();

		/**
		 * TAG serve para determinar qual anexo é o reportado.
		 */
		if (denuncia.getAnexos() != null) {
			for (Anexo each : denuncia.getAnexos()) {
				// The first attachment whose name equals the view's tag is chosen; if none
				// matches, no undo toast is shown.
				if (each.getName().equals(view.getTag())) {
					UndoToast undo = new UndoToast(this,
							1,
							R.string.denuncia_anexo_media_remove_confirm_message,
							each);
					undo.show();
					break;
				}
			}
		}

		toggleIconeRemocaoAnexo(false);
	}

	@Override
	public void onMissedUndo(Object obj, Boolean alreadyClicked) {
		try {
			if (obj instanceof Anexo && !alreadyClicked) {
				denuncia.getAnexos().remove(obj);
				anexos.updateGallery(this);
			}
		} catch (final PardalException pe) {
			Toast.makeText(this, pe.getResource(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Leaves the attachment in the report.
	 */
	@Override
	public void onConfirmUndo(Object obj) {
		/**
		 * Does nothing
		 */
	}
}
