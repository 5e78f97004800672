/*
 * Binds the basic-data form of a complaint to the model held by the hosting DenunciaActivity in
 * both directions. onStart first copies the model into the fields with updateForm, then attaches
 * listeners that write every edit straight back. Those edits reach complaint-level values
 * (secrecy, place, city, rights disregarded, UF) and the details of the first accused party, so
 * the accused list must hold at least one entry. Some inputs feed both levels at once, keeping the
 * complaint's place, city and UF in step with the accused party's address. Four text fields also
 * get validator objects, each attached both as a text watcher and as a focus listener.
 */
package br.mp.mpt.pardal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import br.mp.mpt.pardal.DenunciaActivity;
import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.TipoPessoa;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.validator.DenunciaDireitosDesrespeitadosTextValidator;
import br.mp.mpt.pardal.validator.denunciado.DenunciadoEnderecoComoChegarTextValidator;
import br.mp.mpt.pardal.validator.denunciado.DenunciadoEnderecoTextValidator;
import br.mp.mpt.pardal.validator.denunciado.DenunciadoNomeFantasiaTextValidator;

import java.io.Serializable;

public class DenunciaDadosBasicosFragment extends Fragment implements Serializable
{
	private static final long	serialVersionUID	= -8195459673658021211L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_denuncia_dados_basicos, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The form is filled before any watcher exists, so on the first start these setText calls
		// are not written back into the model. The watchers added below stay on the views, so
		// later starts refill fields that already have them attached.
		updateForm(); 

		Switch sigilo = (Switch) getView().findViewById(R.id.denuncia_sigilo);
		// The switch shows the stored secrecy flag only when a complaint exists. The listener
		// below then writes each toggle back to it.
		if (((DenunciaActivity) getActivity()).getDenuncia() != null) sigilo.setChecked(((DenunciaActivity) getActivity()).getDenuncia().getSigilo());
		sigilo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				((DenunciaActivity) getActivity()).getDenuncia().setSigilo(isChecked);
			}
		});

		TextView localText = (TextView) getView().findViewById(R.id.denunciado_endereco);
		// Editing the address updates two fields at once: the complaint's place and the first
		// accused party's street address.
		localText.addTextChangedListener(new TextWatcher()
		{
			// onTextChanged runs after the change, so s is the full new content and the model
			// always holds the current text. The before and after callbacks are left empty.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().setLocal(s.toString());
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setEndereco(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView cidadeText = (TextView) getView().findViewById(R.id.denuncia_cidade);
		// City is mirrored the same way, into the complaint's city and the accused party's address
		// city.
		cidadeText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().setCidade(s.toString());
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setEnderecoCidade(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView direitosDesrespeitadosText = (TextView) getView().findViewById(R.id.denuncia_direitos_desrespeitados);
		// Rights disregarded belongs to the complaint only, with no accused-party copy.
		direitosDesrespeitadosText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().setDireitosDesrespeitados(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView cpfCnpjCeiText = (TextView) getView().findViewById(R.id.denunciado_cpf_cnpj_cei);
		// This watcher and the following ones write only to the first accused party, one property
		// per field, on every keystroke.
		cpfCnpjCeiText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setCpfCnpjCei(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView bairroText = (TextView) getView().findViewById(R.id.denunciado_endereco_bairro);
		bairroText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setEnderecoBairro(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView comoChegarText = (TextView) getView().findViewById(R.id.denunciado_endereco_como_chegar);
		comoChegarText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setEnderecoComoChegar(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView telefoneText = (TextView) getView().findViewById(R.id.denunciado_telefone);
		telefoneText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setTelefone(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView telefoneDDDText = (TextView) getView().findViewById(R.id.denunciado_telefone_ddd);
		telefoneDDDText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setTelefoneDDD(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TextView nomeText = (TextView) getView().findViewById(R.id.denunciado_nome_fantasia);
		// One field serves two properties. For a legal entity (JURIDICA) the text becomes the
		// trade name; otherwise, including when no type is set, it becomes the person's name.
		nomeText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The type is read on every keystroke, so changing the person-type spinner
				// redirects later typing to the other property. Text already stored in the first
				// property stays there.
				if (TipoPessoa.JURIDICA.equals(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).getTipoPessoa()))
				{
					((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setNomeFantasia(s.toString());
				}
				else
				{
					((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setNome(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		Spinner ufSpinner = (Spinner) getView().findViewById(R.id.denuncia_uf);

		// Application of the Array to the Spinner
		ArrayAdapter<String> dataAdapterUFSpinner = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, UnidadeFederativa.listSigla());
		// UF choices come from UnidadeFederativa.listSigla(), and the stored UF is located by its
		// enum name(). Each listed string must therefore equal a constant's name, both for this
		// lookup and for valueOf below.
		dataAdapterUFSpinner.setDropDownViewResource(R.layout.spinner_item_uf);
		ufSpinner.setAdapter(dataAdapterUFSpinner);

		// With no stored UF the spinner keeps its default first position.
		if (((DenunciaActivity) getActivity()).getDenuncia().getUf() != null)
			ufSpinner.setSelection(((ArrayAdapter<String>) ufSpinner.getAdapter()).getPosition(((DenunciaActivity) getActivity()).getDenuncia().getUf().name()));

		ufSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// Each selection sets the same UF on the complaint and on the first accused party.
			// valueOf throws IllegalArgumentException if the item text is not a constant name.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				((DenunciaActivity) getActivity()).getDenuncia().setUf(UnidadeFederativa.valueOf(parent.getItemAtPosition(position).toString()));
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setUf(UnidadeFederativa.valueOf(parent.getItemAtPosition(position)
						.toString()));
			}

			// Clearing touches only the complaint's UF; the accused party keeps its last value.
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				((DenunciaActivity) getActivity()).getDenuncia().setUf(null);
			}
		});

		Spinner tipoPessoaSpinner = (Spinner) getView().findViewById(R.id.denunciado_tipo_pessoa);

		// Application of the Array to the Spinner
		ArrayAdapter<String> dataAdapterTipoPessoaSpinner = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, TipoPessoa.list());
		// Person types are listed by their nome() text. The stored type is located with nome() and
		// selections are mapped back with TipoPessoa.fromNome, so the two must round-trip.
		dataAdapterTipoPessoaSpinner.setDropDownViewResource(android.R.layout.simple_spinner_item);
		tipoPessoaSpinner.setAdapter(dataAdapterTipoPessoaSpinner);

		// Without a stored type the spinner stays at its first entry.
		if (((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).getTipoPessoa() != null)
			tipoPessoaSpinner
					.setSelection(((ArrayAdapter<String>) tipoPessoaSpinner.getAdapter()).getPosition(((DenunciaActivity) getActivity()).getDenuncia()
							.getDenunciados().get(0).getTipoPessoa().nome()));

		tipoPessoaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setTipoPessoa(TipoPessoa.fromNome(parent.getItemAtPosition(position)
						.toString()));
			}

			// With no selection the accused party's type becomes null, after which the shared name
			// field writes to nome.
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).setTipoPessoa(null);
			}
		});

		((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).addTextChangedListener(new DenunciadoNomeFantasiaTextValidator((EditText) getView().findViewById(
				R.id.denunciado_nome_fantasia)));
		((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setOnFocusChangeListener(new DenunciadoNomeFantasiaTextValidator((EditText) getView().findViewById(
				R.id.denunciado_nome_fantasia)));
		((EditText) getView().findViewById(R.id.denunciado_endereco)).addTextChangedListener(new DenunciadoEnderecoTextValidator((EditText) getView().findViewById(
				R.id.denunciado_endereco)));
		((EditText) getView().findViewById(R.id.denunciado_endereco)).setOnFocusChangeListener(new DenunciadoEnderecoTextValidator((EditText) getView().findViewById(
				R.id.denunciado_endereco)));
		((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar))
				.addTextChangedListener(new DenunciadoEnderecoComoChegarTextValidator((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)));
		((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar))
				.setOnFocusChangeListener(new DenunciadoEnderecoComoChegarTextValidator((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)));
		((EditText) getView().findViewById(R.id.denuncia_direitos_desrespeitados)).addTextChangedListener(new DenunciaDireitosDesrespeitadosTextValidator(
				(EditText) getView().findViewById(R.id.denuncia_direitos_desrespeitados)));
		((EditText) getView().findViewById(R.id.denuncia_direitos_desrespeitados)).setOnFocusChangeListener(new DenunciaDireitosDesrespeitadosTextValidator((EditText) getView()
				.findViewById(R.id.denuncia_direitos_desrespeitados)));
	}

	/**
	 * Copies the model into the form. Complaint-level text falls back to an empty string when
	 * null. Accused-party values are passed as they are, and TextView shows null as empty text.
	 * The address field is set twice, and the accused party's address, written second, is what
	 * remains.
	 */
	public void updateForm()
	{
		((EditText) getView().findViewById(R.id.denuncia_direitos_desrespeitados)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDireitosDesrespeitados() != null ? ((DenunciaActivity) getActivity())
						.getDenuncia().getDireitosDesrespeitados() : "");
		((EditText) getView().findViewById(R.id.denuncia_cidade)).setText(((DenunciaActivity) getActivity()).getDenuncia().getCidade() != null ? ((DenunciaActivity) getActivity())
				.getDenuncia().getCidade() : "");
		((EditText) getView().findViewById(R.id.denunciado_endereco)).setText(((DenunciaActivity) getActivity()).getDenuncia().getLocal() != null ? ((DenunciaActivity) getActivity())
				.getDenuncia().getLocal() : "");

		// The shared name field is filled from the trade name for a legal entity or from the name
		// for a natural person. With no type set, it keeps whatever text it already had.
		if (TipoPessoa.JURIDICA.equals(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).getTipoPessoa()))
		{
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
					.getNomeFantasia());
		}
		else if (TipoPessoa.FISICA.equals(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0).getTipoPessoa()))
		{
			((EditText) getView().findViewById(R.id.denunciado_nome_fantasia)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
					.getNome());
		}
		((EditText) getView().findViewById(R.id.denunciado_cpf_cnpj_cei)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
				.getCpfCnpjCei());
		((EditText) getView().findViewById(R.id.denunciado_endereco)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
				.getEndereco());
		((EditText) getView().findViewById(R.id.denunciado_endereco_bairro)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
				.getEnderecoBairro());
		((EditText) getView().findViewById(R.id.denunciado_endereco_como_chegar)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados()
				.get(0).getEnderecoComoChegar());
		((EditText) getView().findViewById(R.id.denunciado_telefone)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
				.getTelefone());
		((EditText) getView().findViewById(R.id.denunciado_telefone_ddd)).setText(((DenunciaActivity) getActivity()).getDenuncia().getDenunciados().get(0)
				.getTelefoneDDD());
	}
}
