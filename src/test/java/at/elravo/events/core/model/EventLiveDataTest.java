/*
 * Feeds LiveMatch and LiveTimetable objects parsed from JSON into a fresh Event and checks what it
 * keeps per place. A new match with the same red and blue members links back to the current one
 * through getPrevious, unless nothing changed. A match with other members starts without a
 * previous. In both lists the replacing entry moves to the end.
 */
package at.elravo.events.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import at.elravo.events.core.app.EventApp;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Event.addLiveMatch / addLiveTimetable: one live match and one live timetable per place, and the
 * history of a match whose contestants stay while its points or comment change.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLiveDataTest {

	/**
	 * The live objects are read with the app's JSON mapper.
	 */
	private final ObjectMapper mapper = ((EventApp) RuntimeEnvironment.getApplication()).getJsonMapper();

	/**
	 * Builds a match at place with a red member and red points. Blue is omitted when null and
	 * otherwise gets points "0". A null comment is written as JSON null, and single quotes become
	 * double quotes before parsing.
	 */
	private LiveMatch match(String place, long red, String redPoints, Long blue, String comment) throws Exception {
		String json = "{'place':'" + place + "','comment':" + (comment == null ? "null" : "'" + comment + "'")
				+ ",'red':{'member':" + red + ",'points':'" + redPoints + "'}"
				+ (blue == null ? "" : ",'blue':{'member':" + blue + ",'points':'0'}") + "}";
		return mapper.readValue(json.replace('\'', '"'), LiveMatch.class);
	}

	@Test
	public void pointOrCommentChangesOfTheSameContestantsBuildTheHistory() throws Exception {
		Event event = new Event();
		// Red points go from 0 to 1 between first and second, and the comment from none to
		// "Warning" between second and third; each change links the new match to the old one.
		LiveMatch first = match("Tatami 1", 1, "0", 2L, null);
		LiveMatch second = match("Tatami 1", 1, "1", 2L, null);
		LiveMatch third = match("Tatami 1", 1, "1", 2L, "Warning");
		LiveMatch same = match("Tatami 1", 1, "1", 2L, "Warning");
		event.addLiveMatch(first);
		event.addLiveMatch(second);
		event.addLiveMatch(third);
		// same matches third in members, points and comment. It still takes third's place in the
		// list, but gets no previous, so an unchanged update adds nothing to the history.
		event.addLiveMatch(same);

		assertEquals(1, event.getLiveMatchList().size());
		assertSame(same, event.getLiveMatchList().get(0));
		assertNull(same.getPrevious());
		assertSame(second, third.getPrevious());
		assertSame(first, second.getPrevious());
	}

	@Test
	public void otherContestantsStartAnewAndPlacesAreKeptApart() throws Exception {
		Event event = new Event();
		LiveMatch tatami1 = match("Tatami 1", 1, "3", 2L, null);
		LiveMatch tatami2 = match("Tatami 2", 5, "0", 6L, null);
		// Red 3 and blue 4 replace red 1 and blue 2, so next replaces tatami1 with no history. It
		// lands at the end of the list, after tatami2.
		LiveMatch next = match("Tatami 1", 3, "0", 4L, null);
		event.addLiveMatch(tatami1);
		event.addLiveMatch(tatami2);
		event.addLiveMatch(next);

		assertEquals(2, event.getLiveMatchList().size());
		assertSame(tatami2, event.getLiveMatchList().get(0));
		assertSame(next, event.getLiveMatchList().get(1));
		assertNull(next.getPrevious());
	}

	@Test
	public void aMatchWithoutBlueKeepsItsHistory() throws Exception {
		Event event = new Event();
		// One-sided matches: with red 1 and no blue, points 7.5 to 8.0 link scored to kata. Blue
		// appearing counts as other contestants, so blueJoins starts with no previous.
		LiveMatch kata = match("Tatami 1", 1, "7.5", null, null);
		LiveMatch scored = match("Tatami 1", 1, "8.0", null, null);
		LiveMatch blueJoins = match("Tatami 1", 1, "8.0", 2L, null);
		event.addLiveMatch(kata);
		event.addLiveMatch(scored);
		assertSame(kata, scored.getPrevious());

		event.addLiveMatch(blueJoins);
		assertNull(blueJoins.getPrevious());
	}

	@Test
	public void pointsAreComparedWhereSidesOrPointsAreMissing() throws Exception {
		Event event = new Event();
		// Neither side is given. Two identical break messages still leave the second as the
		// place's match.
		LiveMatch empty = live("{'place':'Tatami 1','comment':'Break'}");
		LiveMatch stillEmpty = live("{'place':'Tatami 1','comment':'Break'}");
		event.addLiveMatch(empty);
		event.addLiveMatch(stillEmpty);
		assertSame(stillEmpty, event.getLiveMatchList().get(0));

		// Blue has no points and red's points are equal, so unchanged is an identical update and
		// gets no previous.
		LiveMatch started = live("{'place':'Tatami 2','red':{'member':1,'points':'1'},'blue':{'member':2}}");
		LiveMatch unchanged = live("{'place':'Tatami 2','red':{'member':1,'points':'1'},'blue':{'member':2}}");
		event.addLiveMatch(started);
		event.addLiveMatch(unchanged);
		assertNull(unchanged.getPrevious());

		// Red has no points and blue's points go from 1 to missing. That counts as a change, so
		// cleared links to scored.
		LiveMatch scored = live("{'place':'Tatami 3','red':{'member':1},'blue':{'member':2,'points':'1'}}");
		LiveMatch cleared = live("{'place':'Tatami 3','red':{'member':1},'blue':{'member':2}}");
		event.addLiveMatch(scored);
		event.addLiveMatch(cleared);
		assertSame(scored, cleared.getPrevious());
	}

	private LiveMatch live(String json) throws Exception {
		return mapper.readValue(json.replace('\'', '"'), LiveMatch.class);
	}

	@Test
	public void aLiveTimetableReplacesTheOneOfItsPlace() throws Exception {
		Event event = new Event();
		// Tatami 1 at 10:00, then Tatami 2 at 10:05, then Tatami 1 at 10:15. The third replaces
		// the first and goes after Tatami 2, giving Tatami 2, then Tatami 1 at 10:15.
		event.addLiveTimetable(timetable("Tatami 1", "10:00"));
		event.addLiveTimetable(timetable("Tatami 2", "10:05"));
		event.addLiveTimetable(timetable("Tatami 1", "10:15"));

		assertEquals(2, event.getLiveTimetables().size());
		assertEquals("Tatami 2", event.getLiveTimetables().get(0).getPlace());
		assertEquals("10:15", event.getLiveTimetables().get(1).getActualTime());
	}

	private LiveTimetable timetable(String place, String actual) throws Exception {
		return mapper.readValue(("{'place':'" + place + "','actual_time':'" + actual + "','times':[]}").replace('\'', '"'), LiveTimetable.class);
	}
}
