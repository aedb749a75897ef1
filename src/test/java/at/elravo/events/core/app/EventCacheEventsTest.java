/*
 * Checks two main-screen lists kept by the app's shared EventCache: the title search and the
 * recent-events list. The title search looks only in the list last handed to replaceEvents. The
 * recent-events list is filled by addRecent and read back by a new EventCache. Both tests build
 * small events through the app's JSON mapper and compare their titles in order.
 */
package at.elravo.events.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.elravo.events.core.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the main screen's event lists: the title search and the recent events.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCacheEventsTest {

	private final EventApp app = (EventApp) RuntimeEnvironment.getApplication();

	/**
	 * The id and title are spliced into the JSON text unescaped, so the tests pass only plain
	 * words here.
	 */
	private Event event(String id, String title) throws Exception {
		return app.getJsonMapper().readValue("{\"_id\":\"" + id + "\",\"title\":\"" + title + "\",\"start\":\"2027-02-01\"}", Event.class);
	}

	private static List<String> titles(List<Event> events) {
		List<String> titles = new ArrayList<>();
		for (Event e : events) {
			titles.add(e.getTitle());
		}
		return titles;
	}

	@Test
	public void titleSearchFindsPartsOfTheTitlesOfTheLatestListWhateverTheCase() throws Exception {
		EventCache cache = app.getEventStore();
		cache.replaceEvents(new ArrayList<>(Arrays.asList(event("a", "Vienna Open"), event("b", "Linz Cup"))));
		// "ENNA o" finds "Vienna Open" only because the search ignores case and can span the space
		// ("vienna open" holds "enna o"). An empty query gives null rather than an empty list.
		assertEquals(Arrays.asList("Vienna Open"), titles(cache.searchEvents("ENNA o")));
		assertNull(cache.searchEvents(""));

		// After this call the first list is no longer searched, so "linz", which would have
		// matched "Linz Cup", finds nothing.
		cache.replaceEvents(new ArrayList<>(Arrays.asList(event("c", "Graz Open"))));

		assertEquals(Arrays.asList("Graz Open"), titles(cache.searchEvents("open")));
		assertTrue(cache.searchEvents("linz").isEmpty());
	}

	@Test
	public void recentEventsKeepTheFiveLastOpenedNewestFirstAndAreReadBack() throws Exception {
		EventCache cache = app.getEventStore();
		// Six adds followed by a repeat of e4. The expected e4, e6, e5, e3, e2 shows that the
		// repeat moves e4 to the front instead of listing it twice, and that e1, the oldest, drops
		// out to keep five.
		for (int i = 1; i <= 6; i++) {
			cache.addRecent(event("e" + i, "Event " + i));
		}
		cache.addRecent(event("e4", "Event 4"));

		// A new EventCache is built here, so the list has to come from what the shared cache
		// stored, not from its memory.
		assertEquals(Arrays.asList("Event 4", "Event 6", "Event 5", "Event 3", "Event 2"), titles(new EventCache(app).getRecentEvents()));
	}
}
