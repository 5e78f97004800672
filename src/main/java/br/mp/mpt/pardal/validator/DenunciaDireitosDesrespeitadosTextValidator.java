/*
 * Requires at least 300 characters of non-blank text in the field. A failure sets an error on the
 * view and a pass clears it, both when focus leaves and when validate is called directly.
 */
package br.mp.mpt.pardal.validator;

import android.view.View;
import android.widget.TextView;

import br.mp.mpt.pardal.R;
import br.mp.mpt.pardal.util.TextValidator;

public class DenunciaDireitosDesrespeitadosTextValidator extends TextValidator implements View.OnFocusChangeListener {
    public DenunciaDireitosDesrespeitadosTextValidator(TextView textView) {
        super(textView);
    }

    public boolean validate(TextView textView) {
        // Length counts the untrimmed text, so 299 characters fail, while 300 characters with some
        // leading spaces pass if any of them is non-blank.
        if (textView.getText() == null || "".equals(textView.getText().toString().trim()) || textView.getText().toString().length() < 300) {
            textView.setError(textView.getResources().getText(R.string.erro_denuncia_campoobrigatorio_direitosdesrespeitados));
            return false;
        }
        textView.setError(null);
        return true;
    }

    /**
     * Validates only when focus leaves.
     */
    public void onFocusChange(View textView, boolean hasFocus) {
        if (!hasFocus) {
            validate((TextView) textView);
        }
    }
}
