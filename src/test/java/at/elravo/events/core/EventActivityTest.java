/*
 * Tests the event screen as reached from the main list, with the server started by AppTest serving
 * date-shifted samples or events written inline. They cover loading and caching an event, its
 * tabs, the banners of cancelled and information events, the warning when the server is gone, the
 * options menu's links, choosers and screens, the refresh for a buyer while the event runs, and
 * search hiding and restoring the pager. openFromList, menuOf, select and showTab give the tests
 * one path into the screen, its menu and its pages.
 */
package at.elravo.events.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.AppStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A fixed screen size keeps the laid-out rows and the screenshots the same on every run.
 */
@Config(qualifiers = "w360dp-h720dp")
public class EventActivityTest extends AppTest {

	/** Starts the app, taps the event's row in the list and opens the event screen it starts. */
	private EventActivity openFromList(String title) throws Exception {
		// The event screen is built from the intent that the main list really started, so it gets
		// the same extras as in the app.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(main, title)));
		tap(main.findViewById(Ids.list), title);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
	}

	/** Taps the row of a sticky list that shows the text. */
	private static void tap(View sticky, String text) {
		// The row is found on the wrapped ListView; its child index is its position minus the
		// first visible position, e.g. position 5 with 3 first gives child 2.
		ListView list = ((StickyListHeadersListView) sticky).getWrappedList();
		int position = list.getPositionForView(findText(list, text));
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	private static Menu menuOf(EventActivity activity) {
		// onPrepareOptionsMenu runs after creation so that item visibility and titles set there
		// are in effect.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private static String select(EventActivity activity, Menu menu, int id) {
		activity.onOptionsItemSelected(menu.findItem(id));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Link items start ACTION_VIEW intents and give their URL; the other items give the class
		// of the screen they open.
		return Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getDataString() : intent.getComponent().getClassName();
	}

	/** Selects the tab and gives the page its time to scroll in; returns the page's view. */
	private static View showTab(EventActivity activity, int tab) {
		activity.getSupportActionBar().getTabAt(tab).select();
		// One second of looper time lets the pager finish scrolling to the tab.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ((Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, tab)).getView();
	}

	@Test
	public void openingAnEventLoadsItAndShowsItsTabs() throws Exception {
		writeSample("vienna-open-2027", 10);

		EventActivity activity = openFromList("Vienna Open 2027");

		// Four tabs and the registration status appear only once the event has loaded.
		assertTrue(waitFor(() -> activity.getSupportActionBar().getTabCount() == 4 && shows(activity, "Registration open")));
		// Loading leaves the event's details in the app's cache directory.
		assertTrue(new File(app.getCacheDir(), "events/details/vienna-open-2027.json").isFile());
		// An open registration is drawn in the good colour.
		assertEquals(activity.getResources().getColor(Colors.good), findText(activity.findViewById(Ids.pager), "Registration open").getCurrentTextColor());
		assertTrue(shows(activity, "online") && shows(activity, "Austria") && shows(activity, "Sporthalle Hopsagasse 5, 1200 Wien"));
		// The address is also shown inside the map container.
		assertTrue(findText(activity.findViewById(Ids.map_container), "Sporthalle Hopsagasse 5, 1200 Wien") != null);
		screenshot(activity, "event_info");
		View categories = showTab(activity, 1);
		assertTrue(waitFor(() -> findText(categories, "Kata Male U18") != null && findText(categories, "Individual Male") != null));
		screenshot(activity, "event_categories");
		View entries = showTab(activity, 2);
		assertTrue(findText(entries, "Athletes") != null && findText(entries, "11") != null && findText(entries, "Referees") != null);
		screenshot(activity, "event_entries");
		View draws = showTab(activity, 3);
		assertTrue(waitFor(() -> findText(draws, "Team Kata Male") != null));
		screenshot(activity, "event_draws");
		// A fresh main screen must now list the opened event among the rows its drawer has laid
		// out.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(Ids.menu);
		boolean recent = false;
		for (int i = 0; i < drawer.getChildCount(); i++) {
			recent |= findText(drawer.getChildAt(i), "Vienna Open 2027") != null;
		}
		assertTrue(recent);
	}

	@Test
	public void cancelledAndInfoEventsShowTheirBanner() throws Exception {
		// Two samples, starting ten and twenty days from now, give one cancelled event and one
		// information event.
		writeSample("linz-cup-2027", 10);
		writeSample("salzburg-kata-seminar-2027", 20);

		EventActivity cancelled = openFromList("Linz Cup 2027");
		assertTrue(waitFor(() -> shows(cancelled, "This event has been cancelled.")));
		screenshot(cancelled, "event_cancelled");
		EventActivity info = openFromList("Kata Seminar Salzburg");
		assertTrue(waitFor(() -> shows(info, "This is an information event.") && shows(info, "Registration open")));
		// An information event has no tabs and a single page.
		assertEquals(0, info.getSupportActionBar().getTabCount());
		assertEquals(1, info.viewPager.getAdapter().getCount());
		screenshot(info, "event_info_event");
	}

	@Test
	public void aFailedLoadShowsTheWarning() throws Exception {
		writeSample("vienna-open-2027", 10);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(main, "Vienna Open 2027")));
		// The server stops after the list has loaded but before the event is opened, so the
		// event's own load fails.
		server.stop();
		tap(main.findViewById(Ids.list), "Vienna Open 2027");

		Robolectric.buildActivity(EventActivity.class, shadowOf(main).getNextStartedActivity()).setup();

		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The event could not be loaded.") != null));
	}

	@Test
	public void theMenuOpensLinksChoosersAndScreens() throws Exception {
		// The event started yesterday; without a purchase the refresh item stays hidden.
		writeSample("vienna-open-2027", -1);
		EventActivity activity = openFromList("Vienna Open 2027");
		assertTrue(waitFor(() -> activity.getSupportActionBar().getTabCount() == 4));

		Menu menu = menuOf(activity);

		assertFalse(menu.findItem(Ids.action_refresh).isVisible());
		assertEquals("https://example.org/tickets/vienna-open-2027", select(activity, menu, Ids.action_tickets));
		assertEquals("https://example.org/register/vienna-open-2027", select(activity, menu, Ids.action_link));
		assertEquals(ResultsActivity.class.getName(), select(activity, menu, Ids.action_results));
		assertEquals(TimetableActivity.class.getName(), select(activity, menu, Ids.action_timetable));
		activity.onOptionsItemSelected(menu.findItem(Ids.action_streams));
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// With several streams a chooser opens, and its second item leads to that stream's link.
		assertEquals("Tatami 2", chooser.getListView().getAdapter().getItem(1));
		shadowOf(chooser).clickOnItem(1);
		assertEquals("https://example.org/live/vienna-open-2027/tatami-2", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onOptionsItemSelected(menu.findItem(Ids.action_hotels));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("https://example.org/hotels/donaublick", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aSingleStreamOrHotelOpensAtOnce() throws Exception {
		// An event with exactly one stream and one hotel, and no results or tickets, written
		// inline to start five days from now.
		String start = LocalDate.now().plusDays(5).toString();
		writeEvent("graz-open", "{\"_id\":\"graz-open\",\"platform\":\"karate\",\"title\":\"Graz Open\",\"start\":\"" + start
				+ "T09:00:00.000+01:00\",\"end\":\"" + start + "T18:00:00.000+01:00\",\"location\":{\"name\":\"Austria\","
				+ "\"address\":\"Hall\",\"flag\":\"http://127.0.0.1:18084/images/at.png\",\"latitude\":47.07,\"longitude\":15.43},"
				+ "\"livestreams\":[{\"title\":\"Hall\",\"url\":\"https://example.org/live/graz\"}],"
				+ "\"hotels\":[{\"title\":\"Hotel Graz\",\"url\":\"https://example.org/hotels/graz\"}]}");
		EventActivity activity = openFromList("Graz Open");
		assertTrue(waitFor(() -> shows(activity, "Hall")));

		Menu menu = menuOf(activity);

		// With one entry each, the items get singular titles and open their link at once, without
		// a chooser.
		assertEquals("Live stream", menu.findItem(Ids.action_streams).getTitle().toString());
		assertEquals("Hotel", menu.findItem(Ids.action_hotels).getTitle().toString());
		assertFalse(menu.findItem(Ids.action_results).isVisible() || menu.findItem(Ids.action_tickets).isVisible());
		assertEquals("https://example.org/live/graz", select(activity, menu, Ids.action_streams));
		assertEquals("https://example.org/hotels/graz", select(activity, menu, Ids.action_hotels));
	}

	@Test
	public void refreshShowsForABuyerWhileTheEventRunsAndReloads() throws Exception {
		// The purchase is added before the screen opens, and the event is under way, so live mode
		// turns on.
		AppStore.addPurchaseForTest(app, "live_events");
		writeSample("vienna-open-2027", -1);
		EventActivity activity = openFromList("Vienna Open 2027");
		assertTrue(waitFor(() -> activity.getSupportActionBar().getTabCount() == 4 && activity.liveEnabled));
		File file = new File(data.getRoot(), "events/vienna-open-2027.json");
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The server's copy is rewritten with a new title, so seeing that title after refresh
		// proves a new fetch.
		writeEvent("vienna-open-2027", json.replace("\"Vienna Open 2027\"", "\"Vienna Open 2027 (moved)\"").replace("1796500000000", "1796600000000"));

		Menu menu = menuOf(activity);
		assertTrue(menu.findItem(Ids.action_refresh).isVisible());

		app.getRequestQueue().getCache().clear(); // the last answer is more than five minutes old
		activity.onOptionsItemSelected(menu.findItem(Ids.action_refresh));

		assertTrue(waitFor(() -> findText(activity.viewPager, "Vienna Open 2027 (moved)") != null));
		// The reloaded event shows its registration as closed, in the bad colour.
		assertEquals(activity.getResources().getColor(Colors.bad), findText(activity.viewPager, "Registration closed").getCurrentTextColor());
	}

	@Test
	public void searchFindsPeopleClubsAndCategoriesAndClosingBringsTheTabsBack() throws Exception {
		writeSample("vienna-open-2027", 10);
		EventActivity activity = openFromList("Vienna Open 2027");
		assertTrue(waitFor(() -> activity.getSupportActionBar().getTabCount() == 4));
		SearchView searchView = openSearch(activity);
		View results = activity.findViewById(Ids.search);

		searchView.setQuery("huber", false);
		assertTrue(waitFor(() -> findText(results, "Huber Lukas") != null));
		// While search results show, the pager is hidden.
		assertEquals(View.GONE, activity.viewPager.getVisibility());
		screenshot(activity, "event_search");
		tap(results.findViewById(Ids.list), "Huber Lukas");
		assertEquals(PersonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		searchView.setQuery("wien", false);
		assertTrue(waitFor(() -> findText(results, "Karate Club Wien") != null));
		tap(results.findViewById(Ids.list), "Karate Club Wien");
		assertEquals(ClubActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		searchView.setQuery("kata male", false);
		assertTrue(waitFor(() -> findText(results, "Team Kata Male") != null));
		tap(results.findViewById(Ids.list), "Team Kata Male");
		assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		closeSearch(activity);

		// Closing the search shows the pager again, hides the results and keeps all four tabs.
		assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(4, activity.getSupportActionBar().getTabCount());
	}
}
