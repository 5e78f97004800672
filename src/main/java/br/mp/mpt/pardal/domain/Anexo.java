/*
 * Models one media attachment (FOTO by default, or AUDIO or VIDEO) tied to a file on disk, and
 * turns it into a JSON object whose binario entry is the file's bytes in Base64. The photo
 * constructor creates the file up front, while the audio/video and Uri constructors only record a
 * path. When file is unset, toJSON opens path instead, so path must name a readable file by then.
 */
package br.mp.mpt.pardal.domain;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.MediaType;
import br.mp.mpt.pardal.exception.PardalException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Anexo implements Serializable {
	
	private static final long serialVersionUID = -4302156487305910379L;
	
	private File file;
	private String name;
	private String path;
	private String extension;
	private String uri;

	private MediaType tipo;

	private Boolean selected = false;
	private Boolean toDelete = false;

	
	public Anexo() {
		tipo = MediaType.FOTO;
	}

	/**
	 * For AUDIO and VIDEO only extension and path are set (folder /x and name rec give
	 * /x/rec.3gp), and file stays null. Any other type leaves both null.
	 */
	public Anexo(String nomeArquivo, File folder, MediaType type) {
		this();
		
		this.name = nomeArquivo;

		// The temp file gets a generated name that starts with nomeArquivo and ends in ".jpg", so
		// path is not its real name. If creation fails the error is logged and file is path in
		// folder, so the caller's write fails there and reports it.
		if (MediaType.FOTO.equals(type)) {
			this.extension = "jpg";
			this.path = nomeArquivo + ".jpg";

			try {
				this.file = File.createTempFile(nomeArquivo, ".jpg", folder);
			}
			catch (IOException e) {
				Log.v("FILE ERROR", e.getMessage());
				this.file = new File(folder, this.path);
			}
		} else if (MediaType.AUDIO.equals(type) || MediaType.VIDEO.equals(type)) {
			this.extension = "3gp";
			this.path = folder + "/" + nomeArquivo + "." + extension;
		}

		this.tipo = type;
	}

	/**
	 * Needs file to be set: the photo constructor, setFile, or an earlier toJSON on a readable
	 * path sets it.
	 */
	public String getFullPath() {
		return file.getAbsolutePath();
	}

	public Anexo(Uri uri, String pathCompleto, MediaType tipo) {
		this();
		
		this.name = pathCompleto;
		// Takes the text after the last dot, so "/a/b.mp4" gives "mp4". With no dot, lastIndexOf
		// is -1 and the whole path becomes the extension.
		this.extension = pathCompleto.substring(pathCompleto.lastIndexOf(".") + 1);
		this.path = pathCompleto;

		this.uri = uri.toString();

		this.tipo = tipo;
	}

	/**
	 * Both nome and anx_titulo carry name, and Base64.DEFAULT wraps the encoded text with line
	 * breaks. A read failure and a JSON failure raise the same PardalException.
	 */
	public Object toJSON() {
		try {
			JSONObject objJSON = new JSONObject();

			if (this.name	 != null) objJSON.put("nome", this.name);
			if (this.name   != null) objJSON.put("anx_titulo", this.name);
			if (this.extension   != null) objJSON.put("extensao", this.extension);

            if (file != null) {
			    objJSON.put("binario", Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.DEFAULT));
            } else {
                // The File built from path is kept in file, so getFile and later calls reuse it.
                file = new File(this.path);
                objJSON.put("binario", Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.DEFAULT));
            }

			return objJSON;
		} catch (JSONException je) {
			throw new PardalException(R.string.erro_json_parsing);
		} catch (IOException ioe) {
            throw new PardalException(R.string.erro_json_parsing);
        }
	}
	
	public File getFile() {
		return file;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public Boolean getToDelete() {
		return toDelete;
	}

	public void setToDelete(Boolean toDelete) {
		this.toDelete = toDelete;
	}


	public void setFile(File file) {
		this.file = file;

	}

	public MediaType getTipo() {
		return tipo;
	}

	public void setTipo(MediaType tipo) {
		this.tipo = tipo;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
