/*
 * Builds a Day for one date and feeds it each timetable entry together with the cache. It checks
 * that entries are grouped by place in the order the places first appear, and that an entry's
 * category id becomes the cache's Category. It also checks that entries without a place share one
 * group.
 */
package at.elravo.events.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A day groups its timetable entries by place, in the order the places first appear, and links
 * each entry to its category.
 */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

	@Test
	public void groupsEntriesByPlaceAndLinksTheirCategories() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		EventCache cache = app.getEventStore();
		// Entries come as Tatami 2, Tatami 1, Tatami 2, so the expected order, Tatami 2 first,
		// follows first appearance and not name order.
		cache.saveEvent(app.getJsonMapper().readValue("{\"_id\":\"day\",\"title\":\"Cup\",\"start\":\"2027-02-01\",\"end\":\"2027-02-02\","
				+ "\"categories\":[{\"category_id\":7,\"name\":\"Kata\",\"category_type\":\"individual\"}],\"timetable\":["
				+ entry("Opening", "Tatami 2", "") + "," + entry("Kata", "Tatami 1", ",\"category\":7") + ","
				+ entry("Awards", "Tatami 2", "") + "]}", Event.class));
		// Read back from the cache, so that the lookup of category 7 finds the stored event's
		// category.
		Event event = cache.getEvent("day");

		Day day = new Day("2027-02-01", event);
		for (Timetable entry : event.getTimeTable()) {
			// add gets the cache so that it can turn the entry's category id into a Category.
			day.add(entry, cache);
		}

		assertEquals(2, day.getPlaces().size());
		Day.Place first = day.getPlaces().get(0);
		assertEquals("Tatami 2", first.getName());
		assertEquals("Opening", first.getEntries().get(0).getTitle());
		assertEquals("Awards", first.getEntries().get(1).getTitle());
		// Opening has no category field, so its category stays null.
		assertNull(first.getEntries().get(0).getCategory());
		Timetable kata = day.getPlaces().get(1).getEntries().get(0);
		// The Kata entry carried category 7 and now holds the cache's Category for that id.
		assertEquals(cache.getCategory(event, 7), kata.getCategory());
	}

	@Test
	public void entriesWithoutAPlaceShareOnePlace() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		// This event is never saved, and its entries have no category, so add has nothing to look
		// up.
		Event event = app.getJsonMapper().readValue("{\"_id\":\"noplace\",\"timetable\":["
				+ entry("Opening", null, "") + "," + entry("Awards", null, "") + "]}", Event.class);

		Day day = new Day("2027-02-01", event);
		for (Timetable entry : event.getTimeTable()) {
			day.add(entry, app.getEventStore());
		}

		// Two null places make one shared group, not a group each.
		assertEquals(1, day.getPlaces().size());
		assertEquals(2, day.getPlaces().get(0).getEntries().size());
	}

	/**
	 * more goes after the end field, so when it is not empty it must begin with a comma. A null
	 * place is written as JSON null.
	 */
	private static String entry(String title, String place, String more) {
		return "{\"title\":\"" + title + "\",\"sub_title\":\"\",\"place\":" + (place == null ? "null" : "\"" + place + "\"")
				+ ",\"start\":\"2027-02-01 09:00:00.000\",\"end\":\"2027-02-01 10:00:00.000\"" + more + "}";
	}
}
