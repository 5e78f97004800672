/*
 * Screen for editing the principal Denunciante in a DenuncianteEditFragment. onCreate picks the
 * record in this order: the fragment saved in the instance state, the Denunciante whose id arrives
 * as a string extra, the stored principal, or a new empty one. Saving from the menu or the button
 * calls savePrincipal and closes the screen on success. A PardalException keeps the screen open
 * and shows its message.
 */
package br.mp.mpt.pardal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.mp.mpt.pardal.constant.IntentParameters;
import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.fragment.DenuncianteEditFragment;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

public class SettingsActivity extends FragmentActivity {
	
	private PardalDbHelper mDbHelper;
	private DenuncianteEditFragment editDenuncianteFragment;
	
    public SettingsActivity() {
		super();
		this.mDbHelper = new PardalDbHelper(this);
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        if (savedInstanceState != null) {
        	// On recreation the fragment saved by onSaveInstanceState under "denunciante" is added
        	// back instead of being rebuilt from the intent.
        	editDenuncianteFragment = (DenuncianteEditFragment)savedInstanceState.getSerializable("denunciante");
        	fragmentTransaction.add(R.id.container_configuracao, editDenuncianteFragment);
			fragmentTransaction.commit();
        } else {
        	
            editDenuncianteFragment = new DenuncianteEditFragment();
            
            // The id extra is a string, as MainActivity sends it. A non-empty value must parse as
            // a long, or Long.valueOf throws NumberFormatException.
            if (getIntent() != null && getIntent().getStringExtra(IntentParameters.DENUNCIANTE_ID.name()) != null &&
            		!"".equals(getIntent().getStringExtra(IntentParameters.DENUNCIANTE_ID.name()))) {
            	
            	editDenuncianteFragment.setDenunciante(Denunciante.load(getDbHelper(), 
    					Long.valueOf(getIntent().getStringExtra(IntentParameters.DENUNCIANTE_ID.name()))));
            } else {
            	// Without an id the stored principal is edited; a null result falls back to a new
            	// Denunciante, so the fragment always gets a record.
            	Denunciante loaded = Denunciante.loadPrincipal(mDbHelper);
            	if (loaded != null) {
            		editDenuncianteFragment.setDenunciante(loaded);
            	} else {
            		editDenuncianteFragment.setDenunciante(new Denunciante());
            	}
            }
            
            fragmentTransaction.add(R.id.container_configuracao, editDenuncianteFragment);
			fragmentTransaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }
    
    @Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Uses the same key that onCreate reads back on recreation.
		state.putSerializable("denunciante", editDenuncianteFragment);
	}
    

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean intercepted = true;
    	if (item.getItemId() == R.id.action_config_salvar) {
    		try {
				// finish runs only when savePrincipal returns without throwing.
				editDenuncianteFragment.savePrincipal();
				Toast.makeText(this, R.string.sucesso_config_salvar,
					Toast.LENGTH_LONG).show();
				finish();
    		} catch (PardalException pe) {
    			Toast.makeText(this, pe.getResource(),
    	    			Toast.LENGTH_LONG).show();
    		}
    	} else {
    		// Any other item goes to the superclass, and its return value is passed on.
    		intercepted = super.onOptionsItemSelected(item);
    	}
    	
    	return intercepted;
    }
    
    /**
	 * @return the mDbHelper
	 */
	public PardalDbHelper getDbHelper() {
		return mDbHelper;
	}

	/**
	 * Click handler for the save button; it does the same as the menu's save item.
	 */
	public void salvarDenunciante(View view) {
		
		try {
			editDenuncianteFragment.savePrincipal();
			Toast.makeText(this, R.string.sucesso_config_salvar,
				Toast.LENGTH_LONG).show();
			finish();
		} catch (PardalException pe) {
			Toast.makeText(this, pe.getResource(),
	    			Toast.LENGTH_LONG).show();
		}
	}
    
}
