/*
 * Renders Denunciado rows that each show a name plus edit and remove icons, reusing recycled rows
 * through a holder stored in the row's tag. Icon clicks go to the hosting Context, which must be
 * an Activity implementing OnDenunciadoOptionActionListener. The list given to the constructor is
 * shared with the ArrayAdapter superclass, while setData replaces only this class's own reference
 * used by getView.
 */
package br.mp.mpt.pardal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.constant.TipoPessoa;
import br.mp.mpt.pardal.domain.Denunciado;

import java.io.Serializable;
import java.util.List;

public class DenunciadoArrayAdapter extends ArrayAdapter<Denunciado> implements Serializable{
	
	private static final long serialVersionUID = -5346951159824900974L;
		
	private Context context;
	private Integer layoutResourceId;
	private List<Denunciado> data = null;
	
	public DenunciadoArrayAdapter(Context context, int layoutResourceId, List<Denunciado> data) {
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
			// The context is cast to Activity to reach its inflater, so any other context throws
			// ClassCastException here.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.textViewNomeItem = (TextView)row.findViewById(R.id.denunciado_each_nome);
			viewHolder.imageViewEdit = (ImageView)row.findViewById(R.id.denunciado_each_edit);
			viewHolder.imageViewRemove = (ImageView)row.findViewById(R.id.denunciado_each_remove);
			row.setTag(viewHolder);			
		} else {
			// A recycled row already carries the holder built when it was first inflated, so the
			// findViewById lookups are skipped.
			viewHolder = (ViewHolderItem)row.getTag();
		}
		
		final Denunciado item = data.get(position);
		
		if (item != null) {
			// JURIDICA shows the trade name and FISICA the personal name; for any other type, null
			// included, the text is left as a recycled row last showed it.
			if(TipoPessoa.JURIDICA.equals(item.getTipoPessoa())){
				viewHolder.textViewNomeItem.setText(item.getNomeFantasia());
			}else if(TipoPessoa.FISICA.equals(item.getTipoPessoa())){
				viewHolder.textViewNomeItem.setText(item.getNome());
			}
			viewHolder.textViewNomeItem.setTag(item.getId());
			
			// Both listeners are set again on every bind, so a recycled row acts on its current
			// item rather than the one it first displayed.
			final OnDenunciadoOptionActionListener callbackActionDenunciadoOption = (OnDenunciadoOptionActionListener)context;
			viewHolder.imageViewEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vEdit) {
					callbackActionDenunciadoOption.onEdit(item);
				}
			});
			viewHolder.imageViewRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vRemove) {
					callbackActionDenunciadoOption.onRemove(item);
				}
			});
		}
		
		return row;
	}

	private static class ViewHolderItem {
		private TextView textViewNomeItem;
		private ImageView imageViewEdit;
		private ImageView imageViewRemove;
	}
	
	public List<Denunciado> getData() {
		return data;
	}
	
	public void setData(List<Denunciado> data) {
		this.data = data;
	}
	
	public interface OnDenunciadoOptionActionListener{
		void onEdit(Denunciado denunciado);
		void onRemove(Denunciado denunciado);
	}
}
