package br.mp.mpt.pardal.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Validates its TextView on each change of the text. Subclasses say what is valid and may also
 * check when the field loses focus.
 */
public abstract class TextValidator implements TextWatcher {

	private final TextView textView;

	public TextValidator(TextView textView) {
		this.textView = textView;
	}

	public abstract boolean validate(TextView textView);

	@Override
	public final void afterTextChanged(Editable s) {
		validate(textView);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
