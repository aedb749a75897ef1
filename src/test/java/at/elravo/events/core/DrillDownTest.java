/*
 * Checks each drill-down screen, opened through its own createIntent, after the app has fetched a
 * date-shifted sample event with the same request the main screen uses. Helpers wait on the main
 * looper, tap shown texts and read the activity each tap starts, so most tests walk from one
 * screen to the screens its rows open. Some tests edit the written event JSON before loading, to
 * check hidden contestants and the order of categories.
 */
package at.elravo.events.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.RoundPagerAdapter;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.requests.RecentEventsRequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The drill-down screens, each opened with its callers' createIntent after the app has loaded the
 * sample event from the server stand-in.
 */
public class DrillDownTest extends AppTest {

	/** Loads the recent events as the main screen does and returns the cached sample event. */
	private Event loadEvent() throws Exception {
		// The sample's dates are moved so that it starts ten days from now.
		writeSample("vienna-open-2027", 10);
		return load("vienna-open-2027");
	}

	private Event load(String id) throws Exception {
		// The request's listeners do nothing; the wait ends once the app's event store holds the
		// event with this id, and a false result from waitFor after its rounds run out fails the
		// test.
		app.getRequestQueue().add(new RecentEventsRequest(r -> { }, e -> { }, app));
		assertTrue(waitFor(() -> app.getEventStore().getEvent(id) != null));
		return app.getEventStore().getEvent(id);
	}

	/**
	 * Built through setup, so the activity is created, started and resumed before settle lets it
	 * load.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets the images arrive and the pager scroll to its page. */
	private static void settle() throws Exception {
		// Ten rounds move the looper's clock on by 100 ms each, one second in all, and sleep 50 ms
		// so that work on other threads, such as images, can post its results before the next
		// round.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Taps the shown text and returns the class name of the activity that it started. */
	private static String tap(Activity activity, String text) {
		click(activity, text);
		// getNextStartedActivity also removes the intent it returns, so each tap sees only the
		// activity that it started; null means the tap started none.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void click(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		// Climbs from the found text to the first ancestor that either has a click listener or
		// sits directly in an AdapterView, since list rows carry no listener of their own.
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		// A list row is clicked through performItemClick with its position and id, so the list's
		// item listener runs as it would on a real tap.
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoryShowsContestantsAndTheDrawsMatches() throws Exception {
		// The hidden copy is made from the date-shifted file with its quoted id replaced and
		// show_entries turned off, so it differs from the loaded sample only in id and that flag.
		writeSample("vienna-open-2027", 10);
		String json = new String(Files.readAllBytes(new File(data.getRoot(), "events/vienna-open-2027.json").toPath()), "UTF-8");
		writeEvent("hidden", json.replace("\"vienna-open-2027\"", "\"hidden\"").replace("\"show_entries\": true", "\"show_entries\": false"));
		Event event = load("vienna-open-2027");
		CategoryActivity activity = open(CategoryActivity.class,
				CategoryActivity.createIntent(app, app.getEventStore().getCategory(event, 101)));

		assertTrue(shows(activity, "Huber Lukas"));
		screenshot(activity, "category_contestants");
		assertEquals(PersonActivity.class.getName(), tap(activity, "Huber Lukas"));

		// The second navigation item switches to the pool, whose rounds need waitFor because they
		// show only after the looper has run.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		assertTrue(waitFor(() -> shows(activity, "Round 1") && shows(activity, "Rossi Marco")));
		screenshot(activity, "category_pool");
		assertEquals(PersonActivity.class.getName(), tap(activity, "Rossi Marco"));
		// The round pager is given the rounds of the first pool of another category, to check that
		// the shown pages follow setRounds; settle lets the pager redraw.
		ViewPager rounds = (ViewPager) activity.findViewById(Ids.pager);
		((RoundPagerAdapter) rounds.getAdapter()).setRounds(app.getEventStore().getCategory(event, 102).getDraw().getPools().get(0).getRounds());
		settle();
		assertTrue(shows(activity, "Becker Mia") && !shows(activity, "Rossi Marco"));
		screenshot(activity, "category_pool_new_rounds");

		// The lowercase query must still match the capitalised name, and rows that don't match
		// must leave the screen.
		search(activity, "rossi");
		assertTrue(shows(activity, "Rossi Marco"));
		assertFalse(shows(activity, "Huber Lukas"));

		// A second screen for a team category, whose rows open TeamActivity in both the list and
		// the pool.
		CategoryActivity teams = open(CategoryActivity.class,
				CategoryActivity.createIntent(app, app.getEventStore().getCategory(event, 201)));
		screenshot(teams, "category_teams");
		assertEquals(TeamActivity.class.getName(), tap(teams, "KC Wien I"));
		teams.getSupportActionBar().setSelectedNavigationItem(1);
		settle();
		screenshot(teams, "category_teams_pool");
		assertEquals(TeamActivity.class.getName(), tap(teams, "Dojo Muenchen"));

		// Loading the hidden copy with the same category shows the notice text instead of any
		// contestant.
		CategoryActivity hidden = open(CategoryActivity.class, CategoryActivity.createIntent(app, app.getEventStore().getCategory(load("hidden"), 101)));
		assertTrue(shows(hidden, app.getString(StringIds.contestants_hidden)));
		assertFalse(shows(hidden, "Huber Lukas"));
		screenshot(hidden, "category_hidden");
	}

	@Test
	public void entryListsSearchAndOpenTheirRows() throws Exception {
		Event event = loadEvent();
		EntryListActivity activity = open(EntryListActivity.class,
				EntryListActivity.createIntent(app, event, ParticipantType.Individual));
		assertTrue(shows(activity, "Becker Mia") && shows(activity, "Gruber Felix"));

		// A part of a name is enough to match.
		search(activity, "hub");
		assertTrue(shows(activity, "Huber Lukas"));
		assertFalse(shows(activity, "Becker Mia"));
		screenshot(activity, "entries_search");
		// Closing the search must bring back the rows that the filter removed.
		closeSearch(activity);
		assertTrue(shows(activity, "Becker Mia"));
		assertEquals(PersonActivity.class.getName(), tap(activity, "Gruber Felix"));

		EntryListActivity clubs = open(EntryListActivity.class, EntryListActivity.createIntent(app, event, ParticipantType.Club));
		screenshot(clubs, "entries_clubs");
		// A club row shows its name and its short code in parentheses, with no space between them.
		assertEquals(ClubActivity.class.getName(), tap(clubs, "Karate Roma(KRO)"));
		EntryListActivity teams = open(EntryListActivity.class, EntryListActivity.createIntent(app, event, ParticipantType.Team));
		assertEquals(TeamActivity.class.getName(), tap(teams, "KC Wien I"));
		EntryListActivity officials = open(EntryListActivity.class, EntryListActivity.createIntent(app, event, ParticipantType.Official));
		assertTrue(shows(officials, "Conti Elena"));
	}

	@Test
	public void personShowsClubTeamsAndCategories() throws Exception {
		Event event = loadEvent();
		PersonActivity activity = open(PersonActivity.class,
				PersonActivity.createIntent(app, app.getEventStore().getAthlete(event, 1001)));

		assertTrue(shows(activity, "Karate Club Wien") && shows(activity, "KC Wien I"));
		screenshot(activity, "person");
		assertEquals(ClubActivity.class.getName(), tap(activity, "Karate Club Wien"));
		assertEquals(TeamActivity.class.getName(), tap(activity, "KC Wien I"));

		activity.getSupportActionBar().setSelectedNavigationItem(1);
		settle();
		assertTrue(shows(activity, "Kata Male U18"));
		// The categories list must hold exactly two rows for this athlete.
		assertEquals(2, find(activity.getWindow().getDecorView(), StickyListHeadersListView.class).getCount());
		screenshot(activity, "person_categories");
		assertEquals(CategoryActivity.class.getName(), tap(activity, "Kata Male U18"));

		// An official is looked up by type and id; the second navigation item shows the official's
		// functions.
		PersonActivity official = open(PersonActivity.class,
				PersonActivity.createIntent(app, app.getEventStore().getPerson(event, ParticipantType.Official, 6001)));
		official.getSupportActionBar().setSelectedNavigationItem(1);
		settle();
		assertTrue(shows(official, "Tournament director"));
		screenshot(official, "person_functions");
	}

	@Test
	public void categoriesGoByGroupThenName() throws Exception {
		// The written sample is read back as a tree, gets a new category appended, and the first
		// athlete of the first club is entered in it.
		writeSample("vienna-open-2027", 10);
		ObjectNode json = (ObjectNode) new ObjectMapper().readTree(new File(data.getRoot(), "events/vienna-open-2027.json"));
		((ArrayNode) json.get("categories")).addObject().put("category_id", 103).put("name", "Open Kata").put("category_type", "individual");
		((ArrayNode) json.get("clubs").get(0).get("athletes").get(0).get("categories")).add(103);
		// Rewriting the file before load makes the app fetch the edited event.
		writeEvent("vienna-open-2027", json.toString());
		Event event = load("vienna-open-2027");

		EventActivity screen = open(EventActivity.class, EventActivity.createIntent(app, event));
		// The page's view is reached through the pager adapter's instantiateItem for position 1
		// after the tab is selected.
		screen.getSupportActionBar().getTabAt(1).select();
		settle();
		View page = ((Fragment) screen.viewPager.getAdapter().instantiateItem(screen.viewPager, 1)).getView();
		// By name alone the new category would come after names starting with Kata, so its being
		// first shows another key is compared before the name.
		assertEquals("Open Kata", ((Category) find(page, StickyListHeadersListView.class).getItemAtPosition(0)).getName());
		screenshot(screen, "event_categories_groups");

		PersonActivity person = open(PersonActivity.class, PersonActivity.createIntent(app, app.getEventStore().getAthlete(event, 1001)));
		person.getSupportActionBar().setSelectedNavigationItem(1);
		settle();
		assertEquals("Open Kata", ((Category) find(person.getWindow().getDecorView(), StickyListHeadersListView.class).getItemAtPosition(0)).getName());
		screenshot(person, "person_categories_groups");
	}

	@Test
	public void teamShowsCategoryClubAndMembers() throws Exception {
		Event event = loadEvent();
		TeamActivity activity = open(TeamActivity.class, TeamActivity.createIntent(app, app.getEventStore().getTeam(event, 5001)));

		assertTrue(shows(activity, "KC Wien I") && shows(activity, "Wagner Jonas"));
		screenshot(activity, "team");
		assertEquals(CategoryActivity.class.getName(), tap(activity, "Team Kata Male"));
		assertEquals(ClubActivity.class.getName(), tap(activity, "Karate Club Wien"));
		assertEquals(PersonActivity.class.getName(), tap(activity, "Wagner Jonas"));
	}

	@Test
	public void clubShowsMembersByRole() throws Exception {
		Event event = loadEvent();
		ClubActivity activity = open(ClubActivity.class, ClubActivity.createIntent(app, app.getEventStore().getClub(event, 11)));

		assertTrue(shows(activity, "Bauer Anna") && shows(activity, "KC Wien I") && shows(activity, "Steiner Martin"));
		screenshot(activity, "club");
		assertEquals(TeamActivity.class.getName(), tap(activity, "KC Wien I"));
		assertEquals(PersonActivity.class.getName(), tap(activity, "Steiner Martin"));
	}

	@Test
	public void resultsShowPlacementsByCategory() throws Exception {
		Event event = loadEvent();
		ResultsActivity activity = open(ResultsActivity.class, ResultsActivity.createIntent(app, event));

		assertTrue(shows(activity, "Kata Male U18") && shows(activity, "Huber Lukas"));
		screenshot(activity, "results");
		assertEquals(PersonActivity.class.getName(), tap(activity, "Huber Lukas"));
		StickyListHeadersListView list = find(activity.getWindow().getDecorView(), StickyListHeadersListView.class);
		// Selecting the last row scrolls the list, because findText only finds shown views and the
		// team row must be laid out before it can be tapped.
		list.setSelection(list.getCount() - 1);
		settle();
		assertEquals(TeamActivity.class.getName(), tap(activity, "KC Wien I"));
	}

	@Test
	public void timetableShowsDaysPlacesAndSearch() throws Exception {
		Event event = loadEvent();
		TimetableActivity activity = open(TimetableActivity.class, TimetableActivity.createIntent(app, event));

		// Two navigation items, which the test's name calls days.
		assertEquals(2, activity.getSupportActionBar().getNavigationItemCount());
		assertTrue(shows(activity, "Opening ceremony") && shows(activity, "Tatami 1"));
		screenshot(activity, "timetable");
		assertEquals(CategoryActivity.class.getName(), tap(activity, "Kata Male U18"));

		// On the second item the first day's entries must be gone.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		settle();
		assertTrue(shows(activity, "Final") && !shows(activity, "Opening ceremony"));
		screenshot(activity, "timetable_day2");
		// A query of several words must keep the team row and drop the other rows of that day.
		search(activity, "final tatami 2");
		assertTrue(shows(activity, "Team Kata Male"));
		assertFalse(shows(activity, "Award ceremony") || shows(activity, "Kata Male U18"));
		screenshot(activity, "timetable_search");
		assertEquals(CategoryActivity.class.getName(), tap(activity, "Team Kata Male"));
		// Closing the search returns to the unfiltered second day, not to the first.
		closeSearch(activity);
		assertTrue(shows(activity, "Final") && !shows(activity, "Opening ceremony"));
	}

	/** Opens the menu's search and types the query. */
	private static void search(Activity activity, String query) {
		// The query is set without submitting, and the looper run lets the filter apply.
		openSearch(activity).setQuery(query, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search, including the view itself, that returns the first view of the type or
	 * null.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
