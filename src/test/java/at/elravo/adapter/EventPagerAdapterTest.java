/*
 * Parses events from small JSON fragments with the app's own mapper and checks which pages
 * EventPagerAdapter builds for each, read as fragment class names without the Fragment suffix. The
 * fragments are mixed so that each page can be matched to the fields that bring it: categories,
 * show_entries and draws add pages in that order, while the info_event flag or a missing
 * categories list leaves only the information page.
 */
package at.elravo.adapter;

import static org.junit.Assert.assertEquals;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event's pages: information first, then categories, entries and draws as the event has them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPagerAdapterTest {

	/**
	 * Each fragment ends in a comma because pages appends the _id field after them, so any mix
	 * still forms one JSON object.
	 */
	private static final String CATEGORIES = "\"categories\":[{\"category_id\":1,\"name\":\"Kata\",\"category_type\":\"individual\"}],";
	private static final String CLUBS = "\"clubs\":[{\"club_id\":10,\"name\":\"Dojo\"}],";
	private static final String DRAWS = "\"draws\":[{\"category\":1}],";

	/**
	 * Every constructor argument but the event is null, so only the page count and each page's
	 * fragment type are read; for example EventInfoFragment becomes EventInfo.
	 */
	private static List<String> pages(String fields) throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		Event event = app.getJsonMapper().readValue("{" + fields + "\"_id\":\"ev\"}", Event.class);
		EventPagerAdapter adapter = new EventPagerAdapter(null, event, null, null, null);
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			pages.add(adapter.getItem(i).getClass().getSimpleName().replace("Fragment", ""));
		}
		return pages;
	}

	@Test
	public void pagesFollowInformationCategoriesEntriesDraws() throws Exception {
		assertEquals(Arrays.asList("EventInfo", "EventCategories", "EventEntries", "DrawsList"),
				pages(CATEGORIES + CLUBS + DRAWS + "\"show_entries\":true,"));
		// Without show_entries the entries page is left out although clubs are given.
		assertEquals(Arrays.asList("EventInfo", "EventCategories", "DrawsList"), pages(CATEGORIES + CLUBS + DRAWS));
		// Without categories the draws page is dropped even though draws are present, while the
		// entries page stays.
		assertEquals(Arrays.asList("EventInfo", "EventEntries"), pages(CLUBS + DRAWS + "\"show_entries\":true,"));
		assertEquals(Arrays.asList("EventInfo", "EventCategories"), pages(CATEGORIES));
	}

	@Test
	public void infoEventsAndDrawsWithoutCategoriesGetNoMorePages() throws Exception {
		assertEquals(Arrays.asList("EventInfo"), pages(CATEGORIES + CLUBS + DRAWS + "\"show_entries\":true,\"info_event\":true,"));
		assertEquals(Arrays.asList("EventInfo"), pages(DRAWS));
	}
}
