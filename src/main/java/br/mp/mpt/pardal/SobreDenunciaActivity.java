/*
 * Shows information about complaints with a spinner of unit abbreviations from Unidade.listSigla.
 * Picking an abbreviation builds the address of that unit's regional portal into urlUnidade, and
 * irParaPortalPRT opens that address in a browser. The spinner and its listener are set up again
 * on each onStart. urlUnidade is the only state the listener and the button handler share.
 */
package br.mp.mpt.pardal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.mp.mpt.pardal.constant.Unidade;

public class SobreDenunciaActivity extends Activity {
	
	private String urlUnidade;
	
    public SobreDenunciaActivity() {
		super();
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobredenuncia);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container_sobredenuncia, new PlaceholderFragment())
                    .commit();
        }
    }
    
    



	@Override
    protected void onStart() {
    	super.onStart();
    	// The spinner is looked up by id on the activity, and its adapter and listener are
    	// replaced on every onStart.
    	Spinner ufSpinner = (Spinner) findViewById(R.id.main_disclaimer_uf);
 
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterUFSpinner = new ArrayAdapter<String>(
        		this, android.R.layout.simple_spinner_item, Unidade.listSigla());
 
        dataAdapterUFSpinner.setDropDownViewResource(R.layout.spinner_item_uf);
 
        // attaching data adapter to spinner
        ufSpinner.setAdapter(dataAdapterUFSpinner);
        
        ufSpinner.setOnItemSelectedListener(
        		new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// With nothing selected the address is cleared, so irParaPortalPRT uses
						// its ACRO fallback.
						urlUnidade = null;
					}
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (Unidade.fromString(
								parent.getItemAtPosition(position).toString()) !=
								null) {
							urlUnidade = "http://www.regional" + 
									Unidade.fromString(
											parent.getItemAtPosition(
													position).toString())
											.getCode() +	".portal.example";
						} else {
							urlUnidade = null;
						}
					}
				}
        		);
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sobredenuncia, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    
    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_sobredenuncia,
                    container, false);
            return rootView;
        }
    }
    
    public void irParaPortalPRT(View view) {
		// When no unit is selected, the ACRO unit's address is built the same way as in
		// onItemSelected, so a browser is always opened.
		if (urlUnidade == null) {
			urlUnidade = "http://www.regional" + 
					Unidade.fromString(
							Unidade.ACRO.toString()).getCode() +
							".portal.example";
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlUnidade)));
	}
    
}
