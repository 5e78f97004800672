/*
 * Keeps one Denunciado in memory and binds it to an edit form. onStart first fills the text fields
 * from that object, then builds the UF and person-type spinners, whose listeners write each choice
 * straight back into the object, and attaches validators to three fields. onPause and save both
 * gather the field text into ContentValues and apply it with updateFromView. save also persists
 * the record through the host activity's db helper. resetForm and updateFormFromIdDenunciado swap
 * in another object and refresh the widgets, so they need the view and spinner adapters that
 * onStart sets up.
 */
package br.mp.mpt.pardal.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.mp.mpt.pardal.DenunciaActivity;
import br.mp.mpt.pardal.DenunciadoActivity;
import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.TipoPessoa;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.domain.Denunciado;
import br.mp.mpt.pardal.persistence.PardalDbHelper;
import br.mp.mpt.pardal.validator.denunciado.DenunciadoEnderecoComoChegarTextValidator;
import br.mp.mpt.pardal.validator.denunciado.DenunciadoEnderecoTextValidator;
import br.mp.mpt.pardal.validator.denunciado.DenunciadoNomeFantasiaTextValidator;

import java.io.Serializable;

public class DenunciadoEditFragment extends Fragment implements Serializable {
	
	private static final long serialVersionUID = 3591914505771790239L;
	
	/**
	 * Starts as a fresh Denunciado so onStart can fill the form without a prior setDenunciado. The
	 * spinner listeners, onPause and save all read and write this same instance. resetForm,
	 * updateFormFromIdDenunciado and setDenunciado replace it.
	 */
	private Denunciado denunciado = new Denunciado();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_denunciado, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs before the spinners are built, so text fields show the held object's values on
		// every start, including after a pause.
		updateForm();
			
		Spinner ufSpinner = (Spinner) getView().findViewById(R.id.denunciado_endereco_uf);
		ArrayAdapter<String> dataAdapterUFSpinner = new ArrayAdapter<String>(getActivity(),
				android.R.layout. simple_spinner_item,
				UnidadeFederativa.listSigla());
		dataAdapterUFSpinner
				.setDropDownViewResource(R.layout.spinner_item_uf);
		ufSpinner.setAdapter(dataAdapterUFSpinner);
		// The selection is matched by the enum constant's name(), which must equal one of the
		// strings from listSigla. With a null UF no selection call is made, and the spinner keeps
		// its default item.
		if (denunciado.getUf() != null) {
			ufSpinner.setSelection( ((ArrayAdapter<String>) ufSpinner.getAdapter()).getPosition(denunciado.getUf().name()) );
		}
		ufSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		    {
		        // The label is turned back into the enum with valueOf. That throws
		        // IllegalArgumentException for any label that is not an exact constant name.
		        denunciado.setUf( UnidadeFederativa.valueOf(parent.getItemAtPosition(position).toString()) );
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent)
		    {
		        denunciado.setUf(null);
		    }
	    });
		
		
		Spinner tipoPessoaSpinner = (Spinner) getView().findViewById(R.id.denunciado_tipo_pessoa);

		 
		ArrayAdapter<String> dataAdapterTipoPessoaSpinner = new ArrayAdapter<String>(getActivity(),
					android.R.layout. simple_spinner_item,
					TipoPessoa.list());
			 
		dataAdapterTipoPessoaSpinner
					.setDropDownViewResource(android.R.layout. simple_spinner_item);
			tipoPessoaSpinner.setAdapter(dataAdapterTipoPessoaSpinner);
			
			if (denunciado.getTipoPessoa() != null) {
				// The selection is matched by nome(), and the listener below converts the label
				// back with fromNome, so the two must be inverses.
				tipoPessoaSpinner.setSelection( ((ArrayAdapter<String>) tipoPessoaSpinner.getAdapter()).getPosition(denunciado.getTipoPessoa().nome()) );
			}
			
			
			tipoPessoaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			    {
			    	denunciado.setTipoPessoa( TipoPessoa.fromNome(parent.getItemAtPosition(position).toString()) );
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parent)
			    {
			    	denunciado.setTipoPessoa(null);
			    }
		    });
						
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).addTextChangedListener(new DenunciadoNomeFantasiaTextValidator((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)));
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setOnFocusChangeListener(new DenunciadoNomeFantasiaTextValidator((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)));
		
	
			((EditText) getView().findViewById(R.id.denunciado_endereco)).addTextChangedListener(new DenunciadoEnderecoTextValidator((EditText) getView().findViewById(R.id.denunciado_endereco)));
			((EditText) getView().findViewById(R.id.denunciado_endereco)).setOnFocusChangeListener(new DenunciadoEnderecoTextValidator((EditText) getView().findViewById(R.id.denunciado_endereco)));
		
		
			((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)).addTextChangedListener(new DenunciadoEnderecoComoChegarTextValidator((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)));
			((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)).setOnFocusChangeListener(new DenunciadoEnderecoComoChegarTextValidator((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)));
		
		
	}
	
	@Override
	public void onPause() 
	{
		
		// Captures the form into the held object on every pause, so a later onStart redisplays
		// what the user typed. The database is not written here.
		ContentValues values = new ContentValues();
		values.put("cpf_cnpj_cei", ((EditText) getView().findViewById(R.id.denunciado_cpf_cnpj_cei)).getText().toString());
		values.put("endereco", ((EditText) getView().findViewById(R.id.denunciado_endereco)).getText().toString());
		values.put("endereco_numero", ((EditText) getView().findViewById(R.id.denunciado_endereco_numero)).getText().toString());
		values.put("endereco_complemento", ((EditText) getView().findViewById(R.id.denunciado_endereco_complemento)).getText().toString());
		values.put("endereco_bairro", ((EditText) getView().findViewById(R.id.denunciado_endereco_bairro)).getText().toString());
		values.put("endereco_cidade", ((EditText) getView().findViewById(R.id.denunciado_endereco_cidade)).getText().toString());
		// The key is spelled "endereco_com_chegar", and save uses the same key; updateFromView is
		// the reader of these keys.
		values.put("endereco_com_chegar", ((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)).getText().toString());
		values.put("telefone", ((EditText) getView().findViewById(R.id.denunciado_telefone)).getText().toString());
		values.put("telefone_ddd", ((EditText) getView().findViewById(R.id.denunciado_telefone_ddd)).getText().toString());				
		// UF and person type are put only when set, so a null choice leaves those keys absent
		// rather than null.
		if (denunciado.getUf() != null) {
			values.put("endereco_uf", denunciado.getUf().name());
		}
		if (denunciado.getTipoPessoa() != null) {
			values.put("tipo_pessoa", denunciado.getTipoPessoa().code());
			// The one name field feeds "nome_fantasia" for JURIDICA and "nome" for FISICA. With no
			// person type, neither key is written.
			if ( TipoPessoa.JURIDICA.equals(denunciado.getTipoPessoa()) ) {
				values.put("nome_fantasia", ((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).getText().toString());
			} else if (TipoPessoa.FISICA.equals(denunciado.getTipoPessoa())) {
				values.put("nome", ((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).getText().toString());
			}
		}

		
		denunciado.updateFromView(values);
		
		super.onPause();
	}
	
	
	/**
	 * Sets only text fields, not spinners. The shared name field is filled only for JURIDICA or
	 * FISICA; for any other type it keeps its current text.
	 */
	private void updateForm() {
		if (TipoPessoa.JURIDICA.equals(denunciado.getTipoPessoa())) {
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setText(denunciado.getNomeFantasia());
		} else if (TipoPessoa.FISICA.equals(denunciado.getTipoPessoa())) {
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setText(denunciado.getNome());
		}
		
		((EditText) getView().findViewById(R.id.denunciado_cpf_cnpj_cei)).setText(denunciado.getCpfCnpjCei());
		((EditText) getView().findViewById(R.id.denunciado_endereco)).setText(denunciado.getEndereco());
		((EditText) getView().findViewById(R.id.denunciado_endereco_numero)).setText(denunciado.getEnderecoNumero());
		((EditText) getView().findViewById(R.id.denunciado_endereco_complemento)).setText(denunciado.getEnderecoComplemento());
		((EditText) getView().findViewById(R.id.denunciado_endereco_bairro)).setText(denunciado.getEnderecoBairro());
		((EditText) getView().findViewById(R.id.denunciado_endereco_cidade)).setText(denunciado.getEnderecoCidade());
		((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)).setText(denunciado.getEnderecoComoChegar());
		((EditText) getView().findViewById(R.id.denunciado_telefone)).setText(denunciado.getTelefone());
		((EditText) getView().findViewById(R.id.denunciado_telefone_ddd)).setText(denunciado.getTelefoneDDD());
		
	}

	
	/**
	 * Replaces the object and moves the UF spinner to its first item. The type spinner is matched
	 * to the fresh Denunciado's type, so a new Denunciado must carry a non-null person type;
	 * otherwise nome() throws.
	 */
	public void resetForm() 
	{
		this.denunciado = new Denunciado();
		
		
		Spinner ufSpinner = (Spinner) getView().findViewById(R.id.denunciado_endereco_uf);
		ufSpinner.setSelection(0);
				
		Spinner tpSpinner = (Spinner) getView().findViewById(R.id.denunciado_tipo_pessoa);
		tpSpinner.setSelection( ((ArrayAdapter<String>) tpSpinner.getAdapter()).getPosition(denunciado.getTipoPessoa().nome()) );
		
		
		updateForm();
	}
	
	public void updateFormFromIdDenunciado(Long idDenunciado) 
	{
		// Loading uses a cast to DenunciaActivity, so this method works only while hosted by that
		// activity.
		this.denunciado = Denunciado.load(((DenunciaActivity) getActivity()).getDbHelper(), idDenunciado);
		
		
		Spinner ufSpinner = (Spinner) getView().findViewById(R.id.denunciado_endereco_uf);
		// Both lookups dereference the loaded UF and person type, so the loaded record must have
		// both set.
		ufSpinner.setSelection( ((ArrayAdapter<String>) ufSpinner.getAdapter()).getPosition(denunciado.getUf().name()) );
				
		Spinner tpSpinner = (Spinner) getView().findViewById(R.id.denunciado_tipo_pessoa);
		tpSpinner.setSelection( ((ArrayAdapter<String>) tpSpinner.getAdapter()).getPosition(denunciado.getTipoPessoa().nome()) );
		
		if ( TipoPessoa.JURIDICA.equals(denunciado.getTipoPessoa()) ) {
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setText(denunciado.getNomeFantasia());
		} else if (TipoPessoa.FISICA.equals(denunciado.getTipoPessoa())) {
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setText(denunciado.getNome());
		}
		
		updateForm();
	}


	/**
	 * Builds the same values as onPause, applies them to the held object, and then passes them to
	 * Denunciado.save. That method's Long result is returned as is.
	 */
	public Long save() 
	{
		ContentValues values = new ContentValues();
		values.put("cpf_cnpj_cei", ((EditText) getView().findViewById(R.id.denunciado_cpf_cnpj_cei)).getText().toString());
		values.put("endereco", ((EditText) getView().findViewById(R.id.denunciado_endereco)).getText().toString());
		values.put("endereco_numero", ((EditText) getView().findViewById(R.id.denunciado_endereco_numero)).getText().toString());
		values.put("endereco_complemento", ((EditText) getView().findViewById(R.id.denunciado_endereco_complemento)).getText().toString());
		values.put("endereco_bairro", ((EditText) getView().findViewById(R.id.denunciado_endereco_bairro)).getText().toString());
		values.put("endereco_cidade", ((EditText) getView().findViewById(R.id.denunciado_endereco_cidade)).getText().toString());
		values.put("endereco_com_chegar", ((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)).getText().toString());
		values.put("telefone", ((EditText) getView().findViewById(R.id.denunciado_telefone)).getText().toString());
		values.put("telefone_ddd", ((EditText) getView().findViewById(R.id.denunciado_telefone_ddd)).getText().toString());				
		if (denunciado.getUf() != null) {
			values.put("endereco_uf", denunciado.getUf().name());
		}
		if ( denunciado.getTipoPessoa() != null ) {
			values.put("tipo_pessoa", denunciado.getTipoPessoa().code());
			if ( TipoPessoa.JURIDICA.equals(denunciado.getTipoPessoa()) ) {
				values.put("nome_fantasia", ((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).getText().toString());
			} else if (TipoPessoa.FISICA.equals(denunciado.getTipoPessoa())) {
				values.put("nome", ((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).getText().toString());
			}
		}
		
		denunciado.updateFromView(values);			
		
		// The helper comes from whichever supported activity hosts the fragment. It is null for
		// any other host.
		return denunciado.save( getDbHelperFromActivity(getActivity()) , values);
	}
	
	
	/**
	 * The instanceof checks use the parameter, but the casts use getActivity(). The two agree
	 * because save passes getActivity().
	 */
	private PardalDbHelper getDbHelperFromActivity(FragmentActivity activity) {
		if (activity instanceof DenunciaActivity) {
			return ((DenunciaActivity) getActivity()).getDbHelper();
		}
		if (activity instanceof DenunciadoActivity) {
			return ((DenunciadoActivity) getActivity()).getDbHelper();
		}
		return null;
	}


	/**
	 * The returned instance is the live object the form edits, not a copy.
	 */
	public Denunciado getDenunciado() {
		return denunciado;
	}


	/**
	 * Takes effect in the form only at the next onStart, through updateForm and the spinner
	 * selections.
	 */
	public void setDenunciado(Denunciado denunciado) {
		this.denunciado = denunciado;
	}
	
}
