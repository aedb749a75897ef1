/*
 * Saves an event with three timetable entries through the shared EventCache and reads it back. It
 * then checks that searchTimetables keeps only the entries whose title, subtitle or place hold
 * every space-separated query term, ignoring case, in their stored order.
 */
package at.elravo.events.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Timetable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The timetable search: every term of the query has to be in an entry's title, subtitle or place.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableSearchTest {

	@Test
	public void keepsTheEntriesThatHoldEveryTerm() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		Event event = app.getJsonMapper().readValue("{\"_id\":\"tt\",\"title\":\"Cup\",\"start\":\"2027-02-01\",\"end\":\"2027-02-02\",\"timetable\":["
				+ entry("Kata", "Pool A", "Tatami 1") + "," + entry("Kata", "Final", "Tatami 2") + ","
				+ entry("Kumite", "Final", "Tatami 1") + "]}", Event.class);
		EventCache cache = app.getEventStore();
		cache.saveEvent(event);
		// Searches the cache's copy, so the event is the one saveEvent stored.
		event = cache.getEvent("tt");

		assertEquals("[Kata Pool A, Kata Final]", titles(cache.searchTimetables(event, "KATA")));
		// The terms are final, tatami and 2. Only Kata Final on Tatami 2 holds all three; Kumite
		// Final fails on "2". The double space drops no entry.
		assertEquals("[Kata Final]", titles(cache.searchTimetables(event, "final  tatami 2")));
		// The leading space changes nothing. "final" matches a subtitle and "1" matches Tatami 1;
		// Kata Pool A is also on Tatami 1 but lacks "final".
		assertEquals("[Kumite Final]", titles(cache.searchTimetables(event, " final 1")));
		// No entry holds "seminar", so one missing term empties the result. That gives an empty
		// list, unlike the null for an empty query.
		assertEquals("[]", titles(cache.searchTimetables(event, "kata seminar")));
		assertNull(cache.searchTimetables(event, ""));
	}

	private static String entry(String title, String subTitle, String place) {
		return "{\"title\":\"" + title + "\",\"sub_title\":\"" + subTitle + "\",\"place\":\"" + place
				+ "\",\"start\":\"2027-02-01 09:00:00.000\",\"end\":\"2027-02-01 10:00:00.000\"}";
	}

	/**
	 * Joins title and subtitle and uses List.toString, so a whole result compares as one string
	 * such as "[Kata Final]".
	 */
	private static String titles(List<Timetable> entries) {
		List<String> titles = new ArrayList<String>();
		for (Timetable entry : entries) {
			titles.add(entry.getTitle() + " " + entry.getSubTitle());
		}
		return titles.toString();
	}
}
