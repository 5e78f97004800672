package br.mp.mpt.pardal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.mp.mpt.pardal.domain.Denunciante;
import br.mp.mpt.pardal.persistence.PardalDbHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** What a person does on a screen, and the one fixture most jobs need: a saved reporter. */
final class TestSupport {

	private TestSupport() {
	}

	/** Lets the main thread run what is due, layout passes included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static Long salvarDenunciantePrincipal() {
		ContentValues values = new ContentValues();
		values.put("nome", "Maria da Silva");
		values.put("principal", true);
		values.put("sigilo", true);
		return new Denunciante().save(new PardalDbHelper(RuntimeEnvironment.getApplication()), values);
	}

	static void digitar(Activity activity, int id, String texto) {
		((TextView) activity.findViewById(id)).setText(texto);
	}

	@SuppressWarnings("unchecked")
	static void escolher(Activity activity, int spinnerId, String item) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
		idle();
	}

	/** Clicks the layout's button that shows this text (not the action bar's item of that name). */
	static void clicarBotao(Activity activity, int texto) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(texto),
				View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (view instanceof Button) {
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + activity.getString(texto));
	}
}
