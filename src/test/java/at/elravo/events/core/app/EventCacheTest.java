/*
 * Before each test, parses EVENT and stores it through the app's shared EventCache. The tests then
 * look its parts up by event and numeric id. They check the links that saveEvent builds between
 * categories, clubs, athletes, teams, people, results and draws, and that saving again adds no
 * duplicate links. They also check the case-blind substring searches. Where a link must lead to
 * the very object the cache holds, the comparison is by identity.
 */
package at.elravo.events.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Match;
import at.elravo.events.core.model.Pool;
import at.elravo.events.core.model.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the cache links an event's parts when it stores the event, and how it searches them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCacheTest {

	/**
	 * Club 10 has athletes 100 and 101, team 500 in category 2, and one coach, referee and
	 * official; club 20 has athlete 200. Category 1 places 200 before 100, and category 2 places
	 * team 500. The only draw, in category 2, has one fight whose red side names member 999, which
	 * no athlete or team in the event has.
	 */
	private static final String EVENT = """
			{"_id":"ev","title":"Cup","start":"2027-02-01","end":"2027-02-02",
			 "categories":[{"category_id":1,"name":"Kata Female","category_type":"individual"},
			               {"category_id":2,"name":"Team Kata","category_type":"team"}],
			 "clubs":[{"club_id":10,"name":"Dojo Nord",
			           "athletes":[{"member_id":100,"first":"Ann","last":"Berg","categories":[1,2]},
			                       {"member_id":101,"first":"Bea","last":"Lind","categories":[2]}],
			           "teams":[{"member_id":500,"category":2,"name":"Nord I","members":[100,101]}],
			           "coaches":[{"member_id":300,"first":"Carl","last":"Bergmann"}],
			           "referees":[{"member_id":400,"first":"Rita","last":"Roth"}],
			           "officials":[{"member_id":600,"first":"Otto","last":"Ost"}]},
			          {"club_id":20,"name":"Club Sued","athletes":[{"member_id":200,"first":"Cem","last":"Aydin","categories":[1]}]}],
			 "results":[{"category":1,"placements":[{"member_id":200,"placement":1},{"member_id":100,"placement":2}]},
			            {"category":2,"placements":[{"member_id":500,"placement":1}]}],
			 "draws":[{"category":2,"pools":[{"name":"Pool A","rounds":[{"name":"Final",
			           "fights":[{"blue":{"member_id":500},"red":{"member_id":999}}]}]}]}]}
			""";

	private EventCache cache;
	private Event event;

	/**
	 * Runs before each test, so every test starts from the event as saveEvent linked it in the
	 * app's shared cache.
	 */
	@Before
	public void storeTheEvent() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		cache = app.getEventStore();
		event = app.getJsonMapper().readValue(EVENT, Event.class);
		cache.saveEvent(event);
	}

	/**
	 * A null participant is kept as null in the list, so an unresolved entry shows up in the
	 * comparison instead of throwing.
	 */
	private static List<String> names(Collection<? extends Participant> entries) {
		List<String> names = new ArrayList<String>();
		for (Participant p : entries) {
			names.add(p == null ? null : p.getName());
		}
		return names;
	}

	@Test
	public void linksCategoriesClubsAthletesAndTeams() {
		Category kata = cache.getCategory(event, 1);
		Category teamKata = cache.getCategory(event, 2);
		Team team = cache.getTeam(event, 500);

		// Contestants come in the order the clubs list them: 100 from club 10 before 200 from club
		// 20. Names read last name first.
		assertEquals(Arrays.asList("Berg Ann", "Aydin Cem"), names(kata.getContestants()));
		assertEquals(Arrays.asList(team), teamKata.getTeams());
		assertSame(teamKata, team.getCategory());
		assertEquals(Arrays.asList("Berg Ann", "Lind Bea"), names(team.getAthletes()));
		assertSame(cache.getClub(event, 10), cache.getAthlete(event, 100).getClub());
		// Athlete 100's category ids [1,2] become the two Category objects, in that order.
		assertEquals(Arrays.asList(kata, teamKata), cache.getAthlete(event, 100).getParticipations());
		assertEquals("Bergmann Carl", cache.getPerson(event, ParticipantType.Coach, 300).getName());
		// Three athletes (100, 101, 200) over both clubs, and one each of team, coach, referee and
		// official.
		assertEquals(Arrays.asList(3, 1, 1, 1, 1), Arrays.asList(event.getAthleteCount(), event.getTeamCount(),
				event.getCoachCount(), event.getRefereeCount(), event.getOfficialCount()));
	}

	@Test
	public void linksResultsAndDrawsToAthletesOrTeamsByTheirCategory() {
		Category kata = cache.getCategory(event, 1);
		Category teamKata = cache.getCategory(event, 2);

		// Placement member ids resolve to entries by the category: to athletes in category 1 (200,
		// then 100), and to team 500 in the team category 2.
		assertEquals(Arrays.asList("Aydin Cem", "Berg Ann"), names(entries(kata)));
		assertEquals(Arrays.asList("Nord I"), names(entries(teamKata)));
		assertTrue(teamKata.hasDraw() && !kata.hasDraw());
		Pool pool = teamKata.getDraw().getPools().get(0);
		Match fight = pool.getRounds().get(0).getMatches().get(0);
		assertSame(cache.getTeam(event, 500), fight.getBlueEntry());
		// Member 999 matches no athlete or team, so the red entry stays null.
		assertNull(fight.getRedEntry());
		// Pools and rounds get ids that the cache can look up, and the lookup returns the same
		// object that the draw holds.
		assertSame(pool, cache.getPool(event, pool.getId()));
		assertSame(pool.getRounds().get(0), cache.getRound(event, pool.getRounds().get(0).getId()));
	}

	/**
	 * Reads the entries of the category's first result in their stored placement order.
	 */
	private static List<Participant> entries(Category category) {
		List<Participant> entries = new ArrayList<Participant>();
		for (at.elravo.events.core.model.Placement p : category.getResults().get(0).getPlacements()) {
			entries.add(p.getEntry());
		}
		return entries;
	}

	@Test
	public void storingTheEventAgainRepeatsNoLinks() {
		// storeTheEvent already saved this object, so this is a second save. Counts equal to those
		// after the first save show that contestants, results, team members and participations are
		// not appended again.
		cache.saveEvent(event);

		assertEquals(2, cache.getCategory(event, 1).getContestants().size());
		assertEquals(1, cache.getCategory(event, 1).getResults().size());
		assertEquals(2, cache.getTeam(event, 500).getAthletes().size());
		assertEquals(2, cache.getAthlete(event, 100).getParticipations().size());
	}

	@Test
	public void searchesFindPartsOfNamesWhateverTheCase() {
		// "BERG" matches the athlete "Berg Ann" and the coach "Bergmann Carl", so the people
		// search covers more than athletes. TreeSets take order out of the comparison.
		assertEquals(new TreeSet<String>(Arrays.asList("Berg Ann", "Bergmann Carl")), new TreeSet<String>(names(cache.searchPeople(event, "BERG"))));
		assertEquals("Dojo Nord", cache.searchClubs(event, "nord").get(0).getName());
		// Both "Kata Female" and "Team Kata" hold "kata".
		assertEquals(2, cache.searchCategories(event, "kata").size());
		assertEquals(Arrays.asList("Nord I"), names(cache.searchTeams(event, "nord i")));
		// The static search looks only at one category's athletes: of Berg Ann and Aydin Cem in
		// category 1, only Aydin holds "ay".
		assertEquals(Arrays.asList("Aydin Cem"), names(EventCache.searchAthletesIn(cache.getCategory(event, 1), "ay")));
		// Seven is the sum of the counts checked in the first test: 3 athletes + 1 team + 1 coach
		// + 1 referee + 1 official.
		assertEquals(7, cache.getAllEntries(event).size());
		assertTrue(cache.searchClubs(event, "xyz").isEmpty());
		// An empty query gives null, not an empty list.
		assertNull(cache.searchPeople(event, ""));
	}
}
