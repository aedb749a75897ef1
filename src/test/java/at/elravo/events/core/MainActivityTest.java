/*
 * Checks MainActivity's list, map, search, subscribed view, help and drawer under Robolectric,
 * using the sample events, server and view helpers inherited from AppTest. Each test builds a
 * fresh activity, waits for the texts it expects and often saves a screenshot. clickMenu chooses a
 * section by clicking the drawer row whose item equals a MainMenuItem, then idles the main looper.
 * Animations are advanced with play, which idles the looper in 16 ms steps and draws a frame after
 * each step, so drawer movement and search expansion happen as on a device.
 */
package at.elravo.events.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import at.elravo.entry.MainMenuItem;
import at.elravo.events.core.model.Event;
import at.elravo.fragments.EventMapFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainActivityTest extends AppTest {

	@Test
	public void listShowsTheServersEventsUnderMonthHeaders() throws Exception {
		writeSample("vienna-open-2027", 10);
		writeSample("linz-cup-2027", 45);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027") && shows(activity, "Linz Cup 2027")));
		// Headers are expected for the months of the same day offsets that were passed to
		// writeSample.
		assertTrue(shows(activity, month(10)) && shows(activity, month(45)));
		// no purchase: the ad placeholder shows below the list
		assertEquals(View.VISIBLE, activity.findViewById(Ids.ad_view).getVisibility());
		screenshot(activity, "main_list");
	}

	private static String month(int daysFromToday) {
		// Formats the stand-alone month name and year in the default locale; the long literal
		// keeps the product from overflowing int, since 45 days is 3,888,000,000 ms, more than int
		// can hold.
		return new SimpleDateFormat("LLLL yyyy").format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
	}

	@Test
	public void listShowsTheCachedEventsAndAWarningWhenTheServerFails() throws Exception {
		writeSample("vienna-open-2027", 10);
		// The cached copy is read straight from the sample file and put in the event store before
		// the server stops, so only the store can supply it.
		Event cached = app.getJsonMapper().readValue(new File(data.getRoot(), "events/vienna-open-2027.json"), Event.class);
		app.getEventStore().replaceEvents(new ArrayList<>(Arrays.asList(cached)));
		server.stop();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// A failed load shows a warning dialog, while the list still shows the stored event.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(findText(warning.getWindow().getDecorView(), "The events could not be loaded.") != null);
		assertTrue(shows(activity, "Vienna Open 2027"));
		screenshot(activity, "main_list_cached");
	}

	@Test
	public void mapShowsOneMarkerPerEventAndItsInfoWindowOpensTheEvent() throws Exception {
		writeSample("vienna-open-2027", 10);
		writeSample("linz-cup-2027", 45);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		clickMenu(activity, MainMenuItem.MAP);
		// After MAP is picked, the fragment in the content container is expected to be the map.
		EventMapFragment map = (EventMapFragment) activity.getSupportFragmentManager().findFragmentById(Ids.content);

		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027") && shows(activity, "Linz Cup 2027")));
		// One marker per written event gives two.
		assertEquals(2, map.getMap().getMarkers().size());
		screenshot(activity, "main_map");
		// Tapping an event's text on the map starts EventActivity with that event in its bundle.
		findText(activity.getWindow().getDecorView(), "Linz Cup 2027").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Linz Cup 2027", Event.fromBundle(next.getBundleExtra(EventActivity.EXTRA_EVENT), app.getEventStore()).getTitle());
	}

	@Test
	public void leavingTheMapBeforeItsStoredEventsAreReadKeepsTheList() throws Exception {
		writeSample("vienna-open-2027", 10);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027")));
		// The paused executor holds back the AsyncTask reads started by the map until the list is
		// shown again; runAll then finishes them late, and the list must still show the event.
		PausedExecutorService reads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(reads);

		clickMenu(activity, MainMenuItem.MAP);
		clickMenu(activity, MainMenuItem.LIST);
		reads.runAll();

		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027")));
	}

	@Test
	public void titleSearchNarrowsTheListAndClosingItRestoresIt() throws Exception {
		writeSample("vienna-open-2027", 10);
		writeSample("linz-cup-2027", 45);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027") && shows(activity, "Linz Cup 2027")));

		SearchView search = openSearch(activity);
		// play between steps gives the search view time to expand and the filter time to apply.
		play(activity, 500);
		search.setQuery("vienna", false);
		play(activity, 500);
		assertTrue(shows(activity, "Vienna Open 2027") && !shows(activity, "Linz Cup 2027"));
		screenshot(activity, "main_search");

		closeSearch(activity);
		play(activity, 500);
		// Closing the search must bring back both events.
		assertTrue(shows(activity, "Vienna Open 2027") && shows(activity, "Linz Cup 2027"));
	}

	@Test
	public void subscribedShowsTheEmptyTextWithoutSubscriptions() throws Exception {
		writeSample("vienna-open-2027", 10);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		clickMenu(activity, MainMenuItem.SUBSCRIBED);

		assertTrue(waitFor(() -> shows(activity, "You have not subscribed to any event.")));
		assertFalse(shows(activity, "Vienna Open 2027"));
		screenshot(activity, "main_subscribed");
	}

	@Test
	public void helpOpensTheDrawerAndClosesItAgain() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(Ids.drawer_layout);

		clickMenu(activity, MainMenuItem.HELP);
		// After 1 s the drawer is open for help, and after 1.5 s more it has closed without a
		// further click.
		play(activity, 1000);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		play(activity, 1500);
		assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
	}

	@Test
	public void drawerShowsItsThreeSectionsWithRecentEvents() throws Exception {
		writeSample("vienna-open-2027", 10);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027")));
		// The recent event is added after the first load; the pause and resume that follow are
		// what this test uses to refresh the drawer menu.
		app.getEventStore().addRecent(app.getEventStore().getEvents().get(0));

		controller.pause().resume();
		openDrawer(activity);

		ListView menu = (ListView) activity.findViewById(Ids.menu);
		// The drawer must hold the three section headings and their entries, with the recent event
		// under Recent events.
		for (String text : new String[] {"Tournaments", "List", "Map", "Recent events", "Vienna Open 2027", "App", "About", "Subscribed", "Help"}) {
			assertTrue(text, findText(menu, text) != null);
		}
		screenshot(activity, "main_drawer");
		View recent = findText(menu, "Vienna Open 2027");
		// Clicking the recent event row in the drawer starts EventActivity; id 0 is passed because
		// the row id is not used.
		menu.performItemClick(recent, menu.getPositionForView(recent), 0);
		assertEquals(EventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void flagsLoadThroughTheImageLoaderAndShowFromItsDiskCacheWhenTheServerIsGone() throws Exception {
		writeSample("vienna-open-2027", 10);
		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(online, "Vienna Open 2027")));
		// The first activity gets the flag from the server; after the server stops, a second
		// activity must show the same flag from the image loader's disk cache.
		play(online, 500);
		assertTrue(showsFlag(online));
		server.stop();

		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(waitFor(() -> shows(offline, "Vienna Open 2027")));
		assertTrue(showsFlag(offline));
		screenshot(offline, "main_flag_from_disk");
	}

	private static boolean showsFlag(MainActivity activity) {
		// The parent of the title text is the row that also holds the icon.
		View row = (View) findText(activity.getWindow().getDecorView(), "Vienna Open 2027").getParent();
		Drawable icon = ((ImageView) row.findViewById(Ids.icon)).getDrawable();
		// A drawable that is missing or not a BitmapDrawable counts as no flag.
		Bitmap shown = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
		// The reference colour is the source image's top-left pixel and is compared with the
		// centre pixel of the shown bitmap, so the flag must have that colour at both points.
		int red = BitmapFactory.decodeFile("stubs/server/data/images/at.png").getPixel(0, 0);
		return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == red;
	}

	private static void openDrawer(MainActivity activity) {
		((DrawerLayout) activity.findViewById(Ids.drawer_layout)).openDrawer(Gravity.LEFT);
		play(activity, 1000);
	}

	/** Lets the given time pass as a device would: a frame drawn every 16 ms (the drawer slides in draw). */
	private static void play(MainActivity activity, int millis) {
		View root = activity.getWindow().getDecorView();
		// Frames are drawn into an offscreen canvas the size of the window.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Runs one frame per started 16 ms, so 500 ms gives 32 frames and 1000 ms gives 63.
		for (int t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	private static void clickMenu(MainActivity activity, MainMenuItem item) {
		ListView menu = (ListView) activity.findViewById(Ids.menu);
		// Clicks every row whose item is the given one, passing the position as both position and
		// id.
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i) == item) {
				menu.performItemClick(null, i, i);
			}
		}
		// Idling the main looper runs the work the click posted, such as the fragment change.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
