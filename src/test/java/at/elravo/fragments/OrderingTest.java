/*
 * Sorts lists parsed with a plain ObjectMapper, using three comparators from the fragments
 * package, and checks the resulting orders. Every comparator here is built with null, and these
 * sorts run with that.
 */
package at.elravo.fragments;

import static org.junit.Assert.assertEquals;

import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Match;
import at.elravo.events.core.model.Placement;
import at.elravo.events.core.model.Result;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The orders of the results screen (categories by name, placements ascending) and of a round's
 * matches (by their ordering).
 */
public class OrderingTest {

	private final ObjectMapper json = new ObjectMapper();

	@Test
	public void placementsAscendWithTiesInTheirGivenOrder() throws Exception {
		// Members 1 to 4 hold placements 3, 1, 3 and 2.
		List<Placement> placements = new ArrayList<Placement>(Arrays.asList(json.readValue(
				"[{\"member_id\":1,\"placement\":3},{\"member_id\":2,\"placement\":1},{\"member_id\":3,\"placement\":3},{\"member_id\":4,\"placement\":2}]",
				Placement[].class)));

		// Collections.sort is stable, so members 1 and 3, both third, keep their given order when
		// the comparator finds them equal. Ascending, that gives 2, 4, 1, 3.
		Collections.sort(placements, new PlacementComparator(null));

		long[] ids = new long[4];
		for (int i = 0; i < 4; i++) {
			ids[i] = placements.get(i).getMemberId();
		}
		assertEquals("[2, 4, 1, 3]", Arrays.toString(ids));
	}

	@Test
	public void matchesFollowTheirOrdering() throws Exception {
		List<Match> matches = new ArrayList<Match>(Arrays.asList(json.readValue(
				"[{\"ordering\":4},{\"ordering\":1},{\"ordering\":3},{\"ordering\":2}]", Match[].class)));

		// Orderings 4, 1, 3, 2 come out as 1 to 4.
		Collections.sort(matches, new MatchOrderComparator(null));

		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, matches.get(i).getOrdering());
		}
	}

	@Test
	public void resultsGoByCategoryNameThoseWithoutLast() throws Exception {
		List<Result> results = new ArrayList<Result>();
		for (String name : new String[] { "Kumite", null, "Kata" }) {
			Result result = new Result();
			// The null name leaves this result without a category.
			if (name != null) {
				result.setCategory(json.readValue("{\"category_id\":1,\"name\":\"" + name + "\"}", Category.class));
			}
			results.add(result);
		}

		// Kata comes before Kumite by name. The result without a category goes last instead of
		// failing the comparison.
		Collections.sort(results, new ResultCategoryComparator(null));

		assertEquals("Kata", results.get(0).getCategory().getName());
		assertEquals("Kumite", results.get(1).getCategory().getName());
		assertEquals(null, results.get(2).getCategory());
	}
}
