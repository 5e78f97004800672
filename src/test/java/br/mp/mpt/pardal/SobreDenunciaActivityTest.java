/*
 * Robolectric test of SobreDenunciaActivity: the portal button opens a VIEW intent to the web
 * portal of the unit selected in the state spinner, with no selection yielding the default unit's
 * portal.
 */
package br.mp.mpt.pardal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SobreDenunciaActivityTest {

	@Test
	public void abreOPortalDaUnidadeEscolhida() {
		SobreDenunciaActivity sobre = Robolectric.buildActivity(SobreDenunciaActivity.class).setup().get();
		// Idling lets the spinner settle on its default item before the first click.
		TestSupport.idle();

		// No choice made: the default unit's portal (AC/RO, unit 14).
		TestSupport.clicarBotao(sobre, R.string.action_ir_portal);
		Intent portal = shadowOf(sobre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals("http://www.regional14.portal.example", portal.getDataString());

		// After choosing another item, the same button must open that unit's portal, so the URL
		// follows the spinner's current selection.
		TestSupport.escolher(sobre, R.id.main_disclaimer_uf, "SP(interior)");
		TestSupport.clicarBotao(sobre, R.string.action_ir_portal);
		assertEquals("http://www.regional15.portal.example", shadowOf(sobre).getNextStartedActivity().getDataString());
	}
}
