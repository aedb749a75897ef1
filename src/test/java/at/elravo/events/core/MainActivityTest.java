package at.elravo.events.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import at.elravo.entry.MainMenuItem;
import at.elravo.fragments.EventMapFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

	@Before
	public void writeFlags() throws Exception {
		File images = data.newFolder("images");
		for (File flag : new File("stubs/server/data/images").listFiles()) {
			Files.copy(flag.toPath(), new File(images, flag.getName()).toPath());
		}
	}

	@Test
	public void listShowsTheServersEventsUnderMonthHeaders() throws Exception {
		writeSample("vienna-open-2027", 10);
		writeSample("linz-cup-2027", 40);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027") && shows(activity, "Linz Cup 2027")));
		screenshot(activity, "main_list");
	}

	@Test
	public void drawerShowsItsThreeSectionsWithRecentEvents() throws Exception {
		writeSample("vienna-open-2027", 10);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027")));
		app.getEventStore().addRecent(app.getEventStore().getEvents().get(0));

		controller.pause().resume();
		openDrawer(activity);

		ListView menu = (ListView) activity.findViewById(Ids.menu);
		for (String text : new String[] {"Tournaments", "List", "Map", "Recent events", "Vienna Open 2027", "App", "About", "Subscribed", "Help"}) {
			assertTrue(text, findText(menu, text) != null);
		}
		screenshot(activity, "main_drawer");
		View recent = findText(menu, "Vienna Open 2027");
		menu.performItemClick(recent, menu.getPositionForView(recent), 0);
		assertEquals(EventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static void openDrawer(MainActivity activity) {
		((DrawerLayout) activity.findViewById(Ids.drawer_layout)).openDrawer(Gravity.LEFT);
		play(activity, 1000);
	}

	/** Lets the given time pass as a device would: a frame drawn every 16 ms (the drawer slides in draw). */
	private static void play(MainActivity activity, int millis) {
		View root = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	private static void clickMenu(MainActivity activity, MainMenuItem item) {
		ListView menu = (ListView) activity.findViewById(Ids.menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i) == item) {
				menu.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
