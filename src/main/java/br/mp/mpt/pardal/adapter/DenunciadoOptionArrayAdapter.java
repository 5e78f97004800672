/*
 * Renders Denunciado entries as single text rows, picking the trade name or the personal name by
 * person type and tagging the text view with the item's id. It uses the same holder recycling as
 * the editable list but has no action icons, so the Context only needs to be an Activity.
 */
package br.mp.mpt.pardal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.TipoPessoa;
import br.mp.mpt.pardal.domain.Denunciado;

import java.io.Serializable;
import java.util.List;

public class DenunciadoOptionArrayAdapter extends ArrayAdapter<Denunciado> implements Serializable{
	
	private static final long serialVersionUID = -5346951159824900974L;
		
	private Context context;
	private Integer layoutResourceId;
	private List<Denunciado> data = null;
	
	public DenunciadoOptionArrayAdapter(Context context, int layoutResourceId, List<Denunciado> data) {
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
			// Requires an Activity context; anything else throws ClassCastException.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.textViewNomeItem = (TextView)row.findViewById(R.id.denunciado_option_each_nome);
			row.setTag(viewHolder);			
		} else {
			viewHolder = (ViewHolderItem)row.getTag();
		}
		
		Denunciado item = data.get(position);
		
		if (item != null) {
			// For a type other than JURIDICA or FISICA the text of a recycled row is not
			// overwritten.
			if(TipoPessoa.JURIDICA.equals(item.getTipoPessoa())){
				viewHolder.textViewNomeItem.setText(item.getNomeFantasia());
			}else if(TipoPessoa.FISICA.equals(item.getTipoPessoa())){
				viewHolder.textViewNomeItem.setText(item.getNome());
			}
			// The id goes on the text view because the row's own tag is already taken by the view
			// holder.
			viewHolder.textViewNomeItem.setTag(item.getId());
		}
		
		return row;
	}

	private static class ViewHolderItem {
		private TextView textViewNomeItem;
	}
	
	public List<Denunciado> getData() {
		return data;
	}
	
	public void setData(List<Denunciado> data) {
		this.data = data;
	}
	
}
