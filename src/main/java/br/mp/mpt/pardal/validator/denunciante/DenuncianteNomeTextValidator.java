/*
 * Makes its text field required. Empty or whitespace-only content sets an error on the view and
 * returns false, and anything else clears the error and returns true; it runs on loss of focus or
 * on a direct validate call.
 */
package br.mp.mpt.pardal.validator.denunciante;

import android.view.View;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.TextValidator;

public class DenuncianteNomeTextValidator extends TextValidator implements View.OnFocusChangeListener {

	public DenuncianteNomeTextValidator(TextView textView) {
		super(textView);
	}

	@Override
	public boolean validate(final TextView textView) {

		// Trimming first means input of only spaces, like "   ", fails.
		if (textView.getText() == null || "".equals(textView.getText().toString().trim())) {
			textView.setError(textView.getResources().getText(R.string.erro_denunciante_campoobrigatorio_nome));
			
			return false;
		}
		
		//TODO: validar se existe procuradora com o mesmo nome?
		
		textView.setError(null);
		
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Validates only when focus leaves the field.
		if(!hasFocus){
			validate((TextView)view);
		}
	};
}
