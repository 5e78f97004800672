/*
 * Shows the Denunciados already attached to the host's current Denuncia in a list, and offers the
 * others stored in the database as autocomplete options. onStart builds both adapters. The host
 * must be a DenunciaActivity that also implements OnDenunciadoOptionSelectedListener, because both
 * are reached by casts. Picking an option is handed to the host, which can then refresh both lists
 * through updateDatasets.
 */
package br.mp.mpt.pardal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import br.mp.mpt.pardal.DenunciaActivity;
import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.adapter.DenunciadoArrayAdapter;
import br.mp.mpt.pardal.adapter.DenunciadoOptionArrayAdapter;
import br.mp.mpt.pardal.domain.Denunciado;

import java.io.Serializable;
import java.util.List;

public class DenunciadoListFragment extends Fragment implements Serializable {
	
	private static final long serialVersionUID = 8394356492408705942L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		// This list may be null; it goes to the adapter as is and is only null-checked in the
		// filtering below.
		List<Denunciado> denunciados = ((DenunciaActivity) getActivity()).getDenuncia().getDenunciados();
		
		DenunciadoArrayAdapter adapter = new DenunciadoArrayAdapter(getActivity(), R.layout.list_item_denunciado, denunciados);
		ListView lView = (ListView) getView().findViewById(R.id.fragment_list_denunciado);
		lView.setAdapter(adapter);
		
		//Opções do autocomplete: denunciados ainda não selecionados
		List<Denunciado> notSelected = Denunciado.findAll( ((DenunciaActivity) getActivity()).getDbHelper() );
		// contains and remove rely on Denunciado.equals. For example, 5 stored records with 2
		// already selected leave 3 options. When the selection is null, every stored record is
		// offered.
		if (denunciados != null) {
			for(Denunciado each : denunciados) { 
				if (notSelected.contains(each)) {
					notSelected.remove(each);
				}
			}
		}
		
		DenunciadoOptionArrayAdapter optionsAdapter = new DenunciadoOptionArrayAdapter(getActivity(),  R.layout.list_item_denunciado_option, notSelected);
		AutoCompleteTextView actView = (AutoCompleteTextView) getView().findViewById(R.id.denuncia_autocomplete_denunciado);
		actView.setAdapter(optionsAdapter);
		
		// The cast throws ClassCastException at start if the host does not implement the callback
		// interface.
		final OnDenunciadoOptionSelectedListener callbackSelecaoDenunciadoOption = (OnDenunciadoOptionSelectedListener) getActivity();
        actView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
            {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked item is the Denunciado held by the option adapter. The
						// fragment does not update its own lists here; that is left to the host.
						callbackSelecaoDenunciadoOption.onSelect( (Denunciado) parent.getItemAtPosition(position) );
					}
            });
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_denunciado_lista, container, false);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Implemented by the host activity to receive the Denunciado picked in the autocomplete.
	 */
	public interface OnDenunciadoOptionSelectedListener {
        public void onSelect(Denunciado selected);
    }


	/**
	 * Finds the widgets through the given context cast to Activity rather than through getView, so
	 * context must be the hosting activity. The autocomplete text is cleared before its options
	 * are replaced, and each adapter is notified after its data changes.
	 */
	public void updateDatasets(Context context, List<Denunciado> selected, List<Denunciado> notSelected) 
	{
		((DenunciadoArrayAdapter) ((ListView) ((Activity) context).findViewById(R.id.fragment_list_denunciado)).getAdapter()).setData(selected);
		((DenunciadoArrayAdapter) ((ListView) ((Activity) context).findViewById(R.id.fragment_list_denunciado)).getAdapter()).notifyDataSetChanged();

		((AutoCompleteTextView)((Activity) context).findViewById(R.id.denuncia_autocomplete_denunciado)).setText("");
		((DenunciadoOptionArrayAdapter) ((AutoCompleteTextView)((Activity) context).findViewById(R.id.denuncia_autocomplete_denunciado)).getAdapter()).setData(notSelected);
		((DenunciadoOptionArrayAdapter) ((AutoCompleteTextView)((Activity) context).findViewById(R.id.denuncia_autocomplete_denunciado)).getAdapter()).notifyDataSetChanged();			
	}
	
}
