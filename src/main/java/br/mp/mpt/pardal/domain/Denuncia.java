package br.mp.mpt.pardal.domain;

import android.content.Context;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.consumer.DenunciaWSConsumer;
import br.mp.mpt.pardal.exception.PardalException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report being composed: its basic data, the device that sends it, the reporter, the reported
 * parties and the attachments. It is not stored; send hands it to the unit's web service.
 */
public class Denuncia implements Serializable {

	private static final long serialVersionUID = 6125981447260943728L;

	private String telefone;
	private String sim;
	private String imei;
	private Denunciante denunciante;

	private String direitosDesrespeitados;
	private String local;
	private String cidade;
	private UnidadeFederativa uf;
	private Boolean sigilo;
	private String latitude;
	private String longitude;

	/**
	 * Starts with one new Denunciado, the one the basic-data form edits.
	 */
	private List<Denunciado> denunciados = new ArrayList<Denunciado>();
	private List<Anexo> anexos = new ArrayList<Anexo>();

	public Denuncia(String telefone, String sim, String imei, Denunciante denunciante) {
		this.telefone = telefone;
		this.sim = sim;
		this.imei = imei;
		this.denunciante = denunciante;
		this.sigilo = denunciante.getSigilo();
		this.denunciados.add(new Denunciado());
	}

	/**
	 * Sends the report to the web service of unit unidade. The context must implement
	 * DenunciaWSConsumer.OnDenunciaRegistroListener, which receives the answer.
	 */
	public void send(Context context, int unidade, boolean redirecionada) {
		new DenunciaWSConsumer(context).registrar(toJSON(redirecionada), unidade);
	}

	/**
	 * Null fields are left out; the reporter, each reported party and each attachment are sent as
	 * their own toJSON.
	 */
	public JSONObject toJSON(boolean redirecionada) {
		try {
			JSONObject objJSON = new JSONObject();

			if (this.direitosDesrespeitados != null) objJSON.put("den_direitos_desrespeitados", direitosDesrespeitados);
			if (this.local != null) objJSON.put("den_local", local);
			if (this.cidade != null) objJSON.put("den_cidade", cidade);
			if (this.uf != null) objJSON.put("den_uf", uf.name());
			objJSON.put("den_sigilo", Boolean.TRUE.equals(sigilo) ? "S" : "N");
			if (this.latitude != null) objJSON.put("den_latitude", latitude);
			if (this.longitude != null) objJSON.put("den_longitude", longitude);
			if (this.telefone != null) objJSON.put("den_telefone", telefone);
			if (this.sim != null) objJSON.put("den_sim", sim);
			if (this.imei != null) objJSON.put("den_imei", imei);
			objJSON.put("den_redirecionada", redirecionada ? "S" : "N");

			objJSON.put("denunciante", denunciante.toJSON());

			JSONArray denunciadosJSON = new JSONArray();
			for (Denunciado each : denunciados) {
				denunciadosJSON.put(each.toJSON());
			}
			objJSON.put("denunciados", denunciadosJSON);

			JSONArray anexosJSON = new JSONArray();
			for (Anexo each : anexos) {
				anexosJSON.put(each.toJSON());
			}
			objJSON.put("anexos", anexosJSON);

			return objJSON;
		} catch (JSONException je) {
			throw new PardalException(R.string.erro_json_parsing);
		}
	}

	public List<Denunciado> getDenunciados() {
		return denunciados;
	}

	public List<Anexo> getAnexos() {
		return anexos;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	public Boolean getSigilo() {
		return sigilo;
	}

	public void setSigilo(Boolean sigilo) {
		this.sigilo = sigilo;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getDireitosDesrespeitados() {
		return direitosDesrespeitados;
	}

	public void setDireitosDesrespeitados(String direitosDesrespeitados) {
		this.direitosDesrespeitados = direitosDesrespeitados;
	}
}
