package br.mp.mpt.pardal.consumer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.PardalJSONRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a report to a unit's web service and tells the listener how it ended. The service answers
 * with "situacao": "registrada" (with protocolo, processo, unidade and sigilo), "redirecionada"
 * (with the unidade to send it to) or "recusada" (with a mensagem).
 */
public class DenunciaWSConsumer {

	public interface OnDenunciaRegistroListener {
		void onDenunciaRegistroConfirm(String protocolo, String processo, Integer unidade, String sigilo);

		void onDenunciaRegistroError(String mensagem);

		void onDenunciaRegistroCancel();

		void onDenunciaRegistroRedirect(String unidade);
	}

	/**
	 * One queue for the app: each queue starts its own dispatcher threads, so it is made once, on
	 * the application context, and not per send.
	 */
	private static RequestQueue queue;

	private final Context context;
	private final OnDenunciaRegistroListener callbackRegistro;

	/**
	 * The context must implement OnDenunciaRegistroListener, or this cast throws
	 * ClassCastException.
	 */
	public DenunciaWSConsumer(Context context) {
		this.context = context;
		this.callbackRegistro = (OnDenunciaRegistroListener) context;
	}

	/**
	 * Sends the report as the "denuncia" parameter of a POST. While it runs a cancelable progress
	 * dialog shows; cancelling it cancels the request.
	 */
	public void registrar(JSONObject denuncia, int unidade) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("denuncia", denuncia.toString());

		final ProgressDialog progress = new ProgressDialog(context);

		final PardalJSONRequest request = new PardalJSONRequest(Request.Method.POST,
				context.getString(R.string.url_servico_denuncia, unidade), params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progress.dismiss();
						String situacao = response.optString("situacao");
						if ("registrada".equals(situacao)) {
							callbackRegistro.onDenunciaRegistroConfirm(response.optString("protocolo"),
									response.optString("processo"), response.optInt("unidade"),
									response.optString("sigilo"));
						} else if ("redirecionada".equals(situacao)) {
							callbackRegistro.onDenunciaRegistroRedirect(response.optString("unidade"));
						} else {
							callbackRegistro.onDenunciaRegistroError(response.optString("mensagem",
									context.getString(R.string.erro_denuncia_conexao)));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progress.dismiss();
						callbackRegistro.onDenunciaRegistroError(context.getString(R.string.erro_denuncia_conexao));
					}
				});

		progress.setMessage(context.getString(R.string.denuncia_enviando));
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				request.cancel();
				callbackRegistro.onDenunciaRegistroCancel();
			}
		});
		progress.show();

		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue.add(request);
	}
}
