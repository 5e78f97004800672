/*
 * Supplies the fragments for a fixed four-page pager by passing each page request to the hosting
 * Context, which must implement OnDenunciaGetTabListener.
 */
package br.mp.mpt.pardal.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DenunciaPagerAdapter extends FragmentPagerAdapter {
	
    private OnDenunciaGetTabListener callbackGetTab;

	public DenunciaPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		// The cast happens once here, so a context that does not implement the listener fails with
		// ClassCastException at construction rather than on first page request.
		this.callbackGetTab = (OnDenunciaGetTabListener)context;
	}

	public interface OnDenunciaGetTabListener{
		public Fragment onDenunciaGetTab(int position);
	}          
            
	@Override
	public Fragment getItem(int position) {		
		return callbackGetTab.onDenunciaGetTab(position);
	}
	
	@Override
	public int getCount() {
		return 4;
	}
}
