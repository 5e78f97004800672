/*
 * Requires non-blank text in its field. Empty or whitespace-only input sets an error message on
 * the view, and any other text clears it; this runs on loss of focus or on a direct validate call.
 */
package br.mp.mpt.pardal.validator.denunciado;

import android.view.View;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.TextValidator;

public class DenunciadoEnderecoComoChegarTextValidator extends TextValidator implements View.OnFocusChangeListener {

	public DenunciadoEnderecoComoChegarTextValidator(TextView textView) {
		super(textView);
	}

	@Override
	public boolean validate(final TextView textView) {

		// Whitespace-only input such as "   " trims to "" and fails.
		if (textView.getText() == null || "".equals(textView.getText().toString().trim())) {
			textView.setError(textView.getResources().getText(R.string.erro_denunciado_campoobrigatorio_endereco_comochegar));
			
			return false;
		}
		
		// Passing null removes an error left by an earlier failed check.
		textView.setError(null);
		
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Validating on focus loss shows the error as the user moves to the next field.
		if(!hasFocus){
			validate((TextView)view);
		}
	};
}
