/*
 * Main screen: lists the tracked procedures (ProcedimentoRastreado) read from the database and
 * leads to settings, a new complaint and the about screen. onStart re-reads the list and builds a
 * new adapter each time the screen becomes visible. It sends the user to SettingsActivity while no
 * principal Denunciante has an id, and the same check guards DenunciaActivity in the menu and in
 * novaDenuncia. onActivityResult saves a procedure returned by a RASTREAR_PROCESSO request and
 * adds it to the list shown.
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
import android.widget.ListView;
import android.widget.Toast;

import br.mp.mpt.pardal.adapter.ProcedimentoRastreadoArrayAdapter;
import br.mp.mpt.pardal.constant.IntentParameters;
import br.mp.mpt.pardal.constant.RequestCode;
import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.domain.ProcedimentoRastreado;
import br.mp.mpt.pardal.exception.PardalException;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.util.List;

public class MainActivity extends Activity {
	
	private PardalDbHelper mDbHelper;
	
	private ListView grid;
	
	/**
	 * Created in onStart over listProcedimentoRastreado; items added to that list appear after
	 * notifyDataSetChanged.
	 */
	ProcedimentoRastreadoArrayAdapter adapter;
	
	List<ProcedimentoRastreado> listProcedimentoRastreado;
	
	private String urlUnidade;
	
    /**
     * The helper is given this activity as context before onCreate runs; every query in this class
     * goes through it.
     */
    public MainActivity() {
		super();
		this.mDbHelper = new PardalDbHelper(this);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container_main, new PlaceholderFragment())
                    .commit();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    

    @Override
    protected void onStart() {
    	super.onStart();
        // Re-queried on each onStart, so coming back from any other screen shows the rows as
        // stored now.
        listProcedimentoRastreado = ProcedimentoRastreado.findAll(mDbHelper);
        
        grid = (ListView) findViewById(R.id.grid_procedimento_rastreado_lista);
        adapter = new ProcedimentoRastreadoArrayAdapter(this, 
        		R.layout.list_item_procedimento_rastreado, 
        		listProcedimentoRastreado);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
        
        });
        
        // A principal with a null id means none has been saved yet. The user is sent to settings
        // before doing anything else, and this repeats on every onStart until one is saved.
        if (Denunciante.loadPrincipal(mDbHelper).getId() == null) {
        	Toast.makeText(this, 
					R.string.erro_denunciante_principal_vazio,
					Toast.LENGTH_LONG).show();
        	
        	startActivity(new Intent(MainActivity.this,
					SettingsActivity.class));
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean intercepted = true;
		if (item.getItemId() == R.id.action_settings) {
			Intent configuracao = new Intent(MainActivity.this,
					SettingsActivity.class);
			// The id is passed as a string, which SettingsActivity parses back with Long.valueOf;
			// this branch expects the principal to already have an id.
			configuracao.putExtra(IntentParameters.DENUNCIANTE_ID.name(), 
					Denunciante.loadPrincipal(mDbHelper).getId().toString());
			startActivity(configuracao);
		} else if (item.getItemId() == R.id.action_denuncia) {
			if (Denunciante.loadPrincipal(mDbHelper).getId() == null) {
				Toast.makeText(this, 
						R.string.erro_denunciante_principal_vazio,
						Toast.LENGTH_LONG).show();
	        	
	        	startActivity(new Intent(MainActivity.this,
						SettingsActivity.class));
			} else {
				
				startActivity(new Intent(MainActivity.this,
						DenunciaActivity.class));
			}
		} else if (item.getItemId() == R.id.action_sobre_denuncias) {
			Intent sobreDenuncia = new Intent(MainActivity.this,
					SobreDenunciaActivity.class);
			startActivity(sobreDenuncia);
		} else {
			// Items not handled above go to the superclass, whose return value is passed through.
			intercepted = super.onOptionsItemSelected(item);
		}
		return intercepted;
	}
	
	public void novaDenuncia(View view) {
		if (Denunciante.loadPrincipal(mDbHelper).getId() == null) {
			Toast.makeText(this, 
					R.string.erro_denunciante_principal_vazio,
					Toast.LENGTH_LONG).show();
        	
        	startActivity(new Intent(MainActivity.this,
					SettingsActivity.class));
		} else {
			startActivity(new Intent(MainActivity.this,
					DenunciaActivity.class));
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		
		// Only a successful RASTREAR_PROCESSO result is stored. Missing extras fall back to 0 for
		// UNIDADE and true for SIGILO, and the null first argument marks the procedure as not yet
		// saved.
		if (resultCode == RESULT_OK && requestCode == 
				RequestCode.RASTREAR_PROCESSO.valor()) {
			try {
				ProcedimentoRastreado procedimento = 
						new ProcedimentoRastreado(null, 
								data.getStringExtra(
										IntentParameters.PROCEDIMENTO.name()), 
								data.getIntExtra(
										IntentParameters.UNIDADE.name(), 0),
								data.getBooleanExtra(
										IntentParameters.SIGILO.name(), 
										Boolean.TRUE));
				
				// If save throws, the procedure is not added to the list and its message resource
				// is shown.
				procedimento.save(mDbHelper);
				listProcedimentoRastreado.add(procedimento);
				adapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.sucesso_procedimento_rastreado_gravar,
						Toast.LENGTH_LONG).show();
			} catch (PardalException pe) {
				Toast.makeText(this, pe.getResource(),
						Toast.LENGTH_LONG).show();
			}
		}
		
		// Runs for every result code and request code, after the optional save above.
		listProcedimentoRastreado = ProcedimentoRastreado.findAll(mDbHelper);
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main,
                    container, false);
            
            return rootView;
        }
    }
    
    /**
     * Opens urlUnidade in a browser through ACTION_VIEW; while it is null only an error toast is
     * shown.
     */
    public void irParaPortalPRT(View view) {
		if (urlUnidade != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlUnidade)));	
		} else {
			Toast.makeText(this, R.string.erro_disclaimer_link_prt_nula,
					Toast.LENGTH_LONG).show();
		}
	}
}
