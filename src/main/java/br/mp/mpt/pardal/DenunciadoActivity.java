/*
 * Hosts a DenunciadoEditFragment that edits one Denunciado. onCreate picks the record: the
 * fragment saved in the instance state, a Denunciado loaded by the id extra, or a new one with
 * city and UF prefilled from extras. Saving through the menu or salvarDenunciado stores the record
 * through the fragment and returns its id with a SALVAR action to the caller. Deleting returns the
 * id with EXCLUIR at once and shows an UndoToast; the row itself is removed later, in
 * onMissedUndo.
 */
package br.mp.mpt.pardal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.mp.mpt.pardal.constant.IntentAction;
import br.mp.mpt.pardal.constant.IntentParameters;
import br.mp.mpt.pardal.constant.UnidadeFederativa;
import br.mp.mpt.pardal.domain.Denunciado;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.fragment.DenunciadoEditFragment;
import br.mp.mpt.pardal.persistence.PardalDbHelper;
import br.mp.mpt.pardal.toast.UndoToast;

public class DenunciadoActivity extends FragmentActivity implements UndoToast.OnUndoToast {
	
	/**
	 * Built in the constructor, so it exists before onCreate runs; onCreate reads it through
	 * getDbHelper to load the record.
	 */
	private PardalDbHelper mDbHelper;
	private DenunciadoEditFragment edit;
	
    public DenunciadoActivity() {
		super();
		this.mDbHelper = new PardalDbHelper(this);
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denunciado);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // On recreation the fragment object that onSaveInstanceState stored under "denunciado" is
        // added back to the container instead of building a new one from the intent.
        if (savedInstanceState != null) {
        	edit = (DenunciadoEditFragment)savedInstanceState.getSerializable(
        			"denunciado");
        	fragmentTransaction.add(R.id.container_denunciado, edit);
			fragmentTransaction.commit();
        } else {
        	edit = new DenunciadoEditFragment();
            // An id extra that is missing or empty means a new record. A non-empty one must parse
            // as a long, or Long.valueOf throws NumberFormatException.
            if (getIntent() != null && getIntent().getStringExtra(
            		IntentParameters.DENUNCIADO_ID.name()) != null &&
            		!"".equals(getIntent().getStringExtra(
            				IntentParameters.DENUNCIADO_ID.name()))) {
   
            		edit.setDenunciado(Denunciado.load(getDbHelper(),
        				Long.valueOf(getIntent().getStringExtra(
        						IntentParameters.DENUNCIADO_ID.name()))));
            } else {
            		Denunciado denunciado = new Denunciado();
            		// City and UF are copied only when present and non-empty, so a new Denunciado
            		// keeps its defaults for either one that is left out.
            		if (getIntent() != null && getIntent().getStringExtra(
            				IntentParameters.DENUNCIADO_CIDADE.name()) != null &&
                    		!"".equals(getIntent().getStringExtra(
        						IntentParameters.DENUNCIADO_CIDADE.name()))) {
            			
            			denunciado.setEnderecoCidade(getIntent().getStringExtra(
        						IntentParameters.DENUNCIADO_CIDADE.name()));
            		}
            		
            		if (getIntent() != null && getIntent().getStringExtra(
            				IntentParameters.DENUNCIADO_UF.name()) != null &&
                    		!"".equals(getIntent().getStringExtra(
        						IntentParameters.DENUNCIADO_UF.name()))) {
            			
            			// The extra must exactly match the name of a UnidadeFederativa constant;
            			// any other text makes valueOf throw IllegalArgumentException.
            			denunciado.setUf(UnidadeFederativa.valueOf(
            					getIntent().getStringExtra(
        						IntentParameters.DENUNCIADO_UF.name())));
            		}
            		
            		edit.setDenunciado(denunciado);
            }
            fragmentTransaction.add(R.id.container_denunciado, edit);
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
        getMenuInflater().inflate(R.menu.denunciado, menu);
        return true;
    }
    
    @Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Pairs with the restore in onCreate and must use the same "denunciado" key.
		state.putSerializable("denunciado", edit);
	}
    

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.action_denunciado_salvar) {
    		try {
    			// save returns the stored id, which goes back to the caller. A PardalException
    			// skips the result and the finish, keeps the screen open and shows the exception's
    			// message resource.
    			Long idOnSave = edit.save();
    			
    			Intent data = new Intent();
    			data.putExtra(IntentParameters.DENUNCIADO_ID.name(), idOnSave);
    			data.putExtra(IntentParameters.ACTION.name(),
    					IntentAction.SALVAR.name());
				Toast.makeText(this, R.string.sucesso_denunciado_salvar,
					Toast.LENGTH_LONG).show();
				
				// When this activity runs as a child of another activity, getParent is non-null,
				// so the result is set on the parent and the parent closes the child.
				if (this.getParent() == null) {
					setResult(RESULT_OK, data);
					finish();
				} else {
					this.getParent().setResult(RESULT_OK, data);
					this.getParent().finishFromChild(this);
				}
						
    		} catch (PardalException pe) {
    			Toast.makeText(this, pe.getResource(),
    	    			Toast.LENGTH_LONG).show();
    		}
    	} else if (item.getItemId() == R.id.action_denunciado_excluir) {
    		try {
    			// The id sent back is the one the fragment holds now; for a record never saved it
    			// is null.
    			Intent data = new Intent();
    			data.putExtra(IntentParameters.DENUNCIADO_ID.name(), 
    					edit.getDenunciado().getId());
    			data.putExtra(IntentParameters.ACTION.name(),
    					IntentAction.EXCLUIR.name());
    			// The toast carries the Denunciado so that onMissedUndo can delete it after the
    			// activity has already finished.
    			Toast toast = new UndoToast(this, Toast.LENGTH_LONG,
    					R.string.sucesso_denunciado_excluir, edit.getDenunciado());
				toast.show();
				
				if (this.getParent() == null) {
					setResult(RESULT_OK, data);
					finish();
				} else {
					this.getParent().setResult(RESULT_OK, data);
					this.getParent().finishFromChild(this);
				}
						
    		} catch (PardalException pe) {
    			Toast.makeText(this, pe.getResource(),
    					Toast.LENGTH_LONG).show();
    		}
    	}
    	
    	// Returns true for every item, including unknown ones, so the superclass handler is never
    	// called.
    	return true;
    }
    
    /**
	 * @return the mDbHelper
	 */
	public PardalDbHelper getDbHelper() {
		return mDbHelper;
	}

	/**
	 * The countdown ended: the Denunciado is deleted unless undo was clicked. One never saved has
	 * no row to delete.
	 */
	@Override
	public void onMissedUndo(Object obj, Boolean alreadyClicked) {
		// alreadyClicked true means the user chose undo, so nothing is deleted; a null id means no
		// row exists.
		if (obj instanceof Denunciado && !alreadyClicked && ((Denunciado) obj).getId() != null) {
			((Denunciado) obj).delete(getDbHelper());
		}
	}

	/**
	 * Undo keeps the record.
	 */
	@Override
	public void onConfirmUndo(Object obj) {
	}

	/**
	 * Click handler for the save button; it repeats the save branch of onOptionsItemSelected step
	 * for step.
	 */
	public void salvarDenunciado(View view) {
		
		try {
			Long idOnSave = edit.save();
			
			Intent data = new Intent();
			data.putExtra(IntentParameters.DENUNCIADO_ID.name(), idOnSave);
			data.putExtra(IntentParameters.ACTION.name(),
					IntentAction.SALVAR.name());
			Toast.makeText(this, R.string.sucesso_denunciado_salvar,
					Toast.LENGTH_LONG).show();
			
			if (this.getParent() == null) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				this.getParent().setResult(RESULT_OK, data);
				this.getParent().finishFromChild(this);
			}
					
		} catch (PardalException pe) {
			Toast.makeText(this, pe.getResource(),
	    			Toast.LENGTH_LONG).show();
		}
	}
    
}
