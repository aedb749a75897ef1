/*
 * Opens the About screen as a user does, through the About row of the main menu, then checks the
 * name line and the licences dialog, which must list each bundled library followed by a link and
 * end with the licence's name.
 */
package at.elravo.events.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ListView;

import at.elravo.entry.MainMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AboutActivityTest extends AppTest {

	@Test
	public void showsNameVersionAndBuildTypeAndListsTheLicences() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(Ids.menu);
		// The row is found by its item, not a fixed position, and its click starts an intent from
		// which the About activity is then built.
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i) == MainMenuItem.ABOUT) {
				menu.performItemClick(null, i, i);
			}
		}
		Intent about = shadowOf(main).getNextStartedActivity();

		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();

		assertTrue(shows(activity, "Events 1.0 (DEV)"));
		screenshot(activity, "about");
		MenuBuilder options = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(options);
		activity.onOptionsItemSelected(options.findItem(Ids.action_licenses));
		// The dialog is looked up only after the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog licences = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(findText(licences.getWindow().getDecorView(), "Licences") != null);
		String text = shadowOf(licences).getMessage().toString().trim();
		// Each library's name must be followed by a blank line and then a link.
		for (String library : new String[] {"Android Support Library", "Volley", "Jackson", "StickyListHeaders", "ACRA"}) {
			assertTrue(library, text.contains(library + "\n\nhttps://"));
		}
		assertTrue(text.endsWith("Apache License, Version 2.0"));
	}
}
