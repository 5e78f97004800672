/*
 * Rejects an empty or whitespace-only field by setting an error on the view, and clears the error
 * otherwise. The check runs when focus leaves or when validate is called.
 */
package br.mp.mpt.pardal.validator.denunciado;

import android.view.View;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.TextValidator;

public class DenunciadoEnderecoTextValidator extends TextValidator implements View.OnFocusChangeListener {

	public DenunciadoEnderecoTextValidator(TextView textView) {
		super(textView);
	}

	@Override
	public boolean validate(final TextView textView) {

		// Trimming makes input like "  " count as empty.
		if (textView.getText() == null || "".equals(textView.getText().toString().trim())) {
			textView.setError(textView.getResources().getText(R.string.erro_denunciado_campoobrigatorio_endereco));
			
			return false;
		}
		
		// Clearing here drops an error shown by a previous failed check.
		textView.setError(null);
		
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only losing focus triggers the check, not gaining it.
		if(!hasFocus){
			validate((TextView)view);
		}
	};
}
