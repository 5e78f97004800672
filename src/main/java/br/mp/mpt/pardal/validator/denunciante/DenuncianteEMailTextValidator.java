package br.mp.mpt.pardal.validator.denunciante;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.TextValidator;

/**
 * Text that is not an e-mail address gets an error. Blank text passes, since the e-mail is
 * optional. Checked when focus leaves the field.
 */
public class DenuncianteEMailTextValidator extends TextValidator implements View.OnFocusChangeListener {

	public DenuncianteEMailTextValidator(TextView textView) {
		super(textView);
	}

	@Override
	public boolean validate(final TextView textView) {

		if (textView.getText() != null && !"".equals(textView.getText().toString().trim())
				&& !Patterns.EMAIL_ADDRESS.matcher(textView.getText().toString().trim()).matches()) {
			textView.setError(textView.getResources().getText(R.string.erro_denunciante_campo_email_invalido));
			
			return false;
		}
		
		textView.setError(null);
		
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus){
			validate((TextView)view);
		}
	};
}
