/*
 * Treats its field as required. Blank or whitespace-only text sets an error on the view and
 * returns false, and any other text clears the error and returns true. The check runs on focus
 * loss or when validate is called.
 */
package br.mp.mpt.pardal.validator.denunciado;

import android.view.View;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.TextValidator;

public class DenunciadoNomeFantasiaTextValidator extends TextValidator implements View.OnFocusChangeListener {

	public DenunciadoNomeFantasiaTextValidator(TextView textView) {
		super(textView);
	}

	@Override
	public boolean validate(final TextView textView) {

		// Whitespace-only text such as " " trims to "" and is rejected.
		if (textView.getText() == null || "".equals(textView.getText().toString().trim())) {
			textView.setError(textView.getResources().getText(R.string.erro_denunciado_campoobrigatorio_nomefantasia));
			
			return false;
		}
		
		//TODO: validar se existe denunciado com o mesmo nome?
		
		textView.setError(null);
		
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Runs the check when the user leaves the field.
		if(!hasFocus){
			validate((TextView)view);
		}
	};
}
