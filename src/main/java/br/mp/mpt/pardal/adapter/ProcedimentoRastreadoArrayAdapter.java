/*
 * Binds tracked-procedure records to rows showing the procedure number, protocol number, a web
 * address built from the item's unit, and a secrecy icon. Rows are recycled through a holder kept
 * in the row tag, and the context must be a MainActivity because it is cast to one for inflation.
 */
package br.mp.mpt.pardal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.mp.mpt.pardal.MainActivity;
import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.domain.ProcedimentoRastreado;

import java.util.List;

public class ProcedimentoRastreadoArrayAdapter extends ArrayAdapter<ProcedimentoRastreado>{
		
	private Context context;
	private int layoutResourceId;
	private List<ProcedimentoRastreado> data = null;
	
	public ProcedimentoRastreadoArrayAdapter(Context context, int layoutResourceId, List<ProcedimentoRastreado> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolderItem viewHolder = null;
		
		if(row == null) {
			// This cast is to MainActivity, not Activity, so any other host throws
			// ClassCastException.
			LayoutInflater inflater = ((MainActivity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.textViewProcedimento = (TextView)row.findViewById(R.id.procedimento_rastreado_each_numero);
			viewHolder.textViewProtocolo = (TextView)row.findViewById(R.id.procedimento_rastreado_each_protocolo);
			viewHolder.textViewLinkPRT = (TextView)row.findViewById(R.id.procedimento_rastreado_each_unidade);
			viewHolder.imageViewSigiloItem = (ImageView)row.findViewById(R.id.procedimento_rastreado_each_sigilo);
			row.setTag(viewHolder);			
		} else {
			viewHolder = (ViewHolderItem)row.getTag();
		}
		
		ProcedimentoRastreado item = data.get(position);
		
		if (item != null) {
			viewHolder.textViewProcedimento.setText(item.getNumeroProcedimento());
			viewHolder.textViewProtocolo.setText(item.getNumeroProtocolo());
			String linkPRT = "http://www.prt" + item.getUnidade()+".mpt.mp.br";
			viewHolder.textViewLinkPRT.setText(linkPRT);
			// The same id is put on all three text views, so it can be read from whichever of them
			// is at hand; the row tag holds the holder instead.
			viewHolder.textViewProcedimento.setTag(item.getId());
			viewHolder.textViewProtocolo.setTag(item.getId());
			viewHolder.textViewLinkPRT.setTag(item.getId());
			// A null sigilo counts as not secret; only Boolean.TRUE selects the spy drawable.
			if(item.getSigilo() != null && item.getSigilo().equals(Boolean.TRUE)){
				viewHolder.imageViewSigiloItem.setImageResource(R.drawable.spy);
			}else{
				viewHolder.imageViewSigiloItem.setImageResource(Integer.MIN_VALUE);
			}
		}
		
		return row;
	}

	private static class ViewHolderItem {
		private TextView textViewProcedimento;
		private TextView textViewProtocolo;
		private TextView textViewLinkPRT;
		private ImageView imageViewSigiloItem;
	}
}
