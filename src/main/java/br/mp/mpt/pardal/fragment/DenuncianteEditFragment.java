/*
 * Edits the details of the person reporting, kept in one Denunciante object. onStart fills the
 * form from the object and attaches listeners, so the spinners and switches write their choices
 * into it as they change. onPause copies the typed text back into the object, and the next onStart
 * shows it again. save and savePrincipal read every view, build ContentValues and persist them
 * through the database helper of the host activity. The load and reset methods swap in a new
 * object and need the fragment's view to exist already.
 */
package br.mp.mpt.pardal.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import br.mp.mpt.pardal.DenunciaActivity;
import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.SettingsActivity;
import br.mp.mpt.pardal.constant.AgentePublico;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.persistence.PardalDbHelper;
import br.mp.mpt.pardal.validator.denunciante.DenuncianteEMailTextValidator;
import br.mp.mpt.pardal.validator.denunciante.DenuncianteNomeTextValidator;

import java.io.Serializable;

public class DenuncianteEditFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = -5656143402644115605L;
	
	/**
	 * The object being edited. It starts empty and is replaced by resetForm, the load methods and
	 * setDenunciante. The listeners read this field each time they fire, so they always write into
	 * the current object.
	 */
	private Denunciante denunciante = new Denunciante();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_denunciante, container, false);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
	}
	
	/**
	 * Runs every time the fragment becomes visible, so adapters and listeners are rebuilt each
	 * time. updateForm overwrites the text fields with what onPause last copied into the object.
	 */
	public void onStart() {
		
		super.onStart();
		
		// Numero do telefone
		String telefone = getPhoneNumber();
		
		// Se for Tablet ou SimState = SIM_STATE_ABSENT (que corresponde a 1), o usuario informa o telefone
		if (telefone==null || "".equals(telefone) || "SEM SIM".equals(telefone)) {			
			((LinearLayout)getView().findViewById(R.id.denunciante_telefone_container)).setVisibility(View.VISIBLE);			
		} else {
			// The device's own number goes into the object, and updateForm then puts it in the
			// hidden phone field. save and onPause read it back from that field.
			denunciante.setTelefone(getPhoneNumber());
			((LinearLayout)getView().findViewById(R.id.denunciante_telefone_container)).setVisibility(View.GONE);
		}
		
		// Atualiza o Form com os dados do objeto
		updateForm();

		// SPINNER UF ENDERECO
		
		Spinner ufSpinner = (Spinner) getView().findViewById(R.id.denunciante_endereco_uf);

		// Application of the Array to the Spinner
		ArrayAdapter <String> dataAdapterUFSpinner = new ArrayAdapter <String>(getActivity(), android.R.layout.simple_spinner_item, UnidadeFederativa.listSigla()); //selected item will look like a spinner set from XML
        			
		// The spinner shows the UF abbreviations. Preselection matches them against the enum's
		// name(), and onItemSelected parses them with valueOf, so each abbreviation must equal an
		// enum constant name or valueOf throws IllegalArgumentException.
		dataAdapterUFSpinner.setDropDownViewResource(R.layout.spinner_item_uf);		
		ufSpinner.setAdapter(dataAdapterUFSpinner);
		
		// Seleciona o item do Spinner
		if (denunciante.getUf() != null)			
		 ufSpinner.setSelection(((ArrayAdapter<String>)ufSpinner.getAdapter()).getPosition(denunciante.getUf().name()));
		
		// A Spinner reports its selection after layout, so this listener also receives the initial
		// item. With no UF in the object, that initial item is position 0, and its UF gets written
		// into the object.
		ufSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						denunciante.setUf(UnidadeFederativa.valueOf(parent.getItemAtPosition(position).toString()));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

						// If the spinner loses its selection, the UF is cleared, and onPause and
						// save then leave endereco_uf out of the values.
						denunciante.setUf(null);
						
					}
		}); // End onItem Selected
		
		// Switch Agente Público
		
		Switch isAgentePublico = (Switch) getView().findViewById(R.id.denunciante_is_agentepublico);    	
		isAgentePublico.setChecked(denunciante.getAgentePublico()!=null);
    	isAgentePublico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    		
    		@Override
    		public void onCheckedChanged(CompoundButton buttonView,
    				boolean isChecked) {

    			toggleAgentePublico(isChecked);

    		}
    	});
    	
    	// Shows or hides the agent fields to match the object's state on entry.
    	toggleAgentePublico(denunciante.getAgentePublico()!=null);
    	
		// SPINNER AGENTE PUBLICO		
		
		Spinner agenteSpinner = (Spinner) getView().findViewById(R.id.denunciante_agentepublico);

		// Application of the Array to the Spinner
		ArrayAdapter <String> dataAdapterAgenteSpinner = new ArrayAdapter <String>(getActivity(), android.R.layout.simple_spinner_item, AgentePublico.listLabel()); //selected item will look like a spinner set from XML
        			
		// Preselection matches the adapter labels against the enum's toString(), so toString must
		// return the same text as listLabel or no item is preselected.
		dataAdapterAgenteSpinner.setDropDownViewResource(R.layout.spinner_item_agentepublico);		
		agenteSpinner.setAdapter(dataAdapterAgenteSpinner);
		
		// Seleciona o item do Spinner
		if (denunciante.getAgentePublico() != null)			
		 agenteSpinner.setSelection(((ArrayAdapter<String>)agenteSpinner.getAdapter()).getPosition(denunciante.getAgentePublico().toString()));
		
		agenteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// The selected label is turned back into the enum with fromString.
						denunciante.setAgentePublico(AgentePublico.fromString(parent.getItemAtPosition(position).toString()));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

						denunciante.setAgentePublico(null);
						
					}
		});
		
		// Switch de Sigilo
		
		Switch sigilo = (Switch) getView().findViewById(R.id.denunciante_sigilo);    	
    	sigilo.setChecked(denunciante.getSigilo());
    	sigilo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    		
    		@Override
    		public void onCheckedChanged(CompoundButton buttonView,
    				boolean isChecked) {

    			// Switch changes go straight into the object. Text fields, by contrast, are copied
    			// only in onPause and save.
    			denunciante.setSigilo(isChecked);

    		}
    	});
    	
    	// Switch de Acompanhamento p email	

		Switch acompanhaDenunciaPorEmail = (Switch) getView().findViewById(R.id.denunciante_acompanhar_denuncias_poremail);    	
    	acompanhaDenunciaPorEmail.setChecked(denunciante.getAcompanhaDenunciaPorEmail());
    	acompanhaDenunciaPorEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    		
    		@Override
    		public void onCheckedChanged(CompoundButton buttonView,
    				boolean isChecked) {

    			// Like the secrecy switch, this follow-up flag is stored in the object at once.
    			// onPause and save then put it in the values.
    			denunciante.setAcompanhaDenunciaPorEmail(isChecked);

    		}
    	});
    	
    	((EditText)getView().findViewById(R.id.denunciante_nome)).addTextChangedListener(new DenuncianteNomeTextValidator((EditText)getView().findViewById(R.id.denunciante_nome)));
    	((EditText)getView().findViewById(R.id.denunciante_nome)).setOnFocusChangeListener(new DenuncianteNomeTextValidator((EditText)getView().findViewById(R.id.denunciante_nome)));
    	
    	((EditText)getView().findViewById(R.id.denunciante_email)).addTextChangedListener(new DenuncianteEMailTextValidator((EditText)getView().findViewById(R.id.denunciante_email)));
    	((EditText)getView().findViewById(R.id.denunciante_email)).setOnFocusChangeListener(new DenuncianteEMailTextValidator((EditText)getView().findViewById(R.id.denunciante_email)));
    	
	}
	
	/**
	 * Shows or hides the agent label, spinner, position label and position field together. It
	 * changes visibility only, and the object's agent value is left as it is. save clears that
	 * value when the switch is off.
	 */
	protected void toggleAgentePublico(boolean isChecked) {
		
		if (!isChecked) {
			((TextView) getView().findViewById(R.id.denunciante_agentepublico_label)).setVisibility(View.GONE);
			((Spinner) getView().findViewById(R.id.denunciante_agentepublico)).setVisibility(View.GONE);
			((TextView) getView().findViewById(R.id.denunciante_agentepublico_cargo_label)).setVisibility(View.GONE);
			((EditText) getView().findViewById(R.id.denunciante_agentepublico_cargo)).setVisibility(View.GONE);
		} else {
			((TextView) getView().findViewById(R.id.denunciante_agentepublico_label)).setVisibility(View.VISIBLE);
			((Spinner) getView().findViewById(R.id.denunciante_agentepublico)).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.denunciante_agentepublico_cargo_label)).setVisibility(View.VISIBLE);
			((EditText) getView().findViewById(R.id.denunciante_agentepublico_cargo)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the form into the object so that the next onStart can refill it. It never writes to
	 * the database. Unlike save, it always copies cargo, and it adds agentepublico only when the
	 * object has one.
	 */
	public void onPause() {
		
		ContentValues values = new ContentValues();
		values.put("nome",((EditText) getView().findViewById(R.id.denunciante_nome)).getText().toString());
		values.put("endereco",((EditText) getView().findViewById(R.id.denunciante_endereco)).getText().toString());
		values.put("endereco_bairro",((EditText) getView().findViewById(R.id.denunciante_endereco_bairro)).getText().toString());
		values.put("endereco_cidade",((EditText) getView().findViewById(R.id.denunciante_endereco_cidade)).getText().toString());
		values.put("endereco_cep",((EditText) getView().findViewById(R.id.denunciante_endereco_cep)).getText().toString());
		values.put("telefone",((EditText) getView().findViewById(R.id.denunciante_telefone)).getText().toString());
		values.put("telefone_ddd",((EditText) getView().findViewById(R.id.denunciante_telefone_ddd)).getText().toString());
		values.put("email",((EditText) getView().findViewById(R.id.denunciante_email)).getText().toString());
		values.put("cargo",((EditText) getView().findViewById(R.id.denunciante_agentepublico_cargo)).getText().toString());
		values.put("principal",denunciante.getPrincipal());
		values.put("acompanhar_denuncia_email",denunciante.getAcompanhaDenunciaPorEmail());
		values.put("sigilo",denunciante.getSigilo());
		
		
		if (denunciante.getUf() != null)
			values.put("endereco_uf",denunciante.getUf().name());
		
		if (denunciante.getAgentePublico() != null)
			values.put("agentepublico",denunciante.getAgentePublico().name());
		
		denunciante.updateFromView(values);
		
		// Called after the views are read, while getView() still returns the form.
		super.onPause();
		
	}
	
	/**
	 * Returns the helper of either supported host activity, or null for any other host. The load
	 * and save calls receive that null unchanged.
	 */
	private PardalDbHelper getDbHelperFromActivity(FragmentActivity activity) {
		
		if (activity instanceof DenunciaActivity)
			return ((DenunciaActivity)getActivity()).getDbHelper();

		if (activity instanceof SettingsActivity)
			return ((SettingsActivity)getActivity()).getDbHelper();
		
		return null;
		
	}
	
	private String getPhoneNumber () {

		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		
		// The absent-SIM state gives the marker string "SEM SIM". Otherwise getLine1Number may
		// still be null or empty, and onStart treats both cases like the marker by letting the
		// user type the number.
		return tm.getSimState()==TelephonyManager.SIM_STATE_ABSENT?"SEM SIM":tm.getLine1Number();
			
	}
	
	/**
	 * Reads the device identifier from the same telephony service used for the phone number.
	 */
	private String getIMEINumber () {

		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		
		return tm.getDeviceId();
		
	}
	
	/**
	 * Fills only the text fields. The spinners and switches are set from the object in onStart,
	 * and updateFormFromIdDenunciante sets the UF spinner itself.
	 */
	private void updateForm() {
				
		((EditText) getView().findViewById(R.id.denunciante_nome)).setText(denunciante.getNome());
		((EditText) getView().findViewById(R.id.denunciante_endereco)).setText(denunciante.getEndereco());
		((EditText) getView().findViewById(R.id.denunciante_endereco_bairro)).setText(denunciante.getEnderecoBairro());
		((EditText) getView().findViewById(R.id.denunciante_endereco_cidade)).setText(denunciante.getEnderecoCidade());
		((EditText) getView().findViewById(R.id.denunciante_endereco_cep)).setText(denunciante.getEnderecoCEP());
		((EditText) getView().findViewById(R.id.denunciante_telefone)).setText(denunciante.getTelefone());
		((EditText) getView().findViewById(R.id.denunciante_telefone_ddd)).setText(denunciante.getTelefoneDDD());
		((EditText) getView().findViewById(R.id.denunciante_email)).setText(denunciante.getEmail());
		((EditText) getView().findViewById(R.id.denunciante_agentepublico_cargo)).setText(denunciante.getCargo());
		
	}
	
	public void resetForm() {

		// The no-SIM marker is not a number, so the phone is left for the person to type.
		denunciante = new Denunciante("SEM SIM".equals(getPhoneNumber()) ? null : getPhoneNumber());
		((Spinner)getView().findViewById(R.id.denunciante_endereco_uf)).setSelection(0);
		// The switches are not reset here. They take their state from the new object on the next
		// onStart.
		updateForm();

	}
	
	/**
	 * Loads a stored record by id. getUf().name() is called without a null check, so the loaded
	 * record must have a UF.
	 */
	public void updateFormFromIdDenunciante(Long id) {

		denunciante = Denunciante.load(getDbHelperFromActivity(getActivity()),
				id);
		
		Spinner ufSpinner = (Spinner) getView().findViewById(R.id.denunciante_endereco_uf);
		 ufSpinner.setSelection(((ArrayAdapter<String>)ufSpinner.getAdapter()).getPosition(denunciante.getUf().name()));
		
		updateForm();

	}

	/**
	 * Loads the principal record. Only the text fields are refreshed now, and the spinners and
	 * switches follow on the next onStart.
	 */
	public void updateFormFromPrincipal() {

		denunciante = Denunciante
				.loadPrincipal(getDbHelperFromActivity(getActivity()));
		updateForm();

	}

	/**
	 * Reads every field fresh from the views, updates the object and persists it. Returns the Long
	 * given back by Denunciante.save.
	 */
	public Long save() {
		
		ContentValues values = new ContentValues();
		
		values.put("nome",((EditText) getView().findViewById(R.id.denunciante_nome)).getText().toString());
		values.put("endereco",((EditText) getView().findViewById(R.id.denunciante_endereco)).getText().toString());
		values.put("endereco_bairro",((EditText) getView().findViewById(R.id.denunciante_endereco_bairro)).getText().toString());
		values.put("endereco_cidade",((EditText) getView().findViewById(R.id.denunciante_endereco_cidade)).getText().toString());
		values.put("endereco_cep",((EditText) getView().findViewById(R.id.denunciante_endereco_cep)).getText().toString());
		values.put("telefone",((EditText) getView().findViewById(R.id.denunciante_telefone)).getText().toString());
		values.put("telefone_ddd",((EditText) getView().findViewById(R.id.denunciante_telefone_ddd)).getText().toString());
		values.put("email",((EditText) getView().findViewById(R.id.denunciante_email)).getText().toString());
		values.put("principal",denunciante.getPrincipal());
		values.put("acompanhar_denuncia_email",denunciante.getAcompanhaDenunciaPorEmail());
		values.put("sigilo",denunciante.getSigilo());
		

		if (denunciante.getUf() != null)
			values.put("endereco_uf",denunciante.getUf().name());
		
		// Agente Público
		if (((Switch)getView().findViewById(R.id.denunciante_is_agentepublico)).isChecked()) {
			// Read from the spinner: it fires no event when the switch is turned back on.
			values.put("agentepublico",AgentePublico.fromString(((Spinner)getView().findViewById(R.id.denunciante_agentepublico)).getSelectedItem().toString()).name());
			// The position is stored only while the switch is on.
			values.put("cargo",((EditText) getView().findViewById(R.id.denunciante_agentepublico_cargo)).getText().toString());			
		} else {
			// With the switch off, the agent and position are cleared in the object. They are also
			// put as explicit nulls, so the saved values carry empty columns rather than leaving
			// them out.
			denunciante.setAgentePublico(null);
			values.putNull("agentepublico");
			
			denunciante.setCargo(null);
			values.putNull("cargo");
		}

		// The object is updated from the same values it then saves, so memory and storage match.
		denunciante.updateFromView(values);
		
		// The helper comes from the host activity and is null for any other host.
		return denunciante.save(getDbHelperFromActivity(getActivity()), values);
		
	}

	public Long savePrincipal() {

		// Set before save so that the "principal" entry in the values is true. The flag stays set
		// on the object afterwards.
		denunciante.setPrincipal(true);
		return save();
		
	}

	/**
	 * Only swaps the object. The form shows it after the next onStart calls updateForm.
	 */
	public void setDenunciante(Denunciante denunciante) {
		this.denunciante = denunciante;
	}
}
