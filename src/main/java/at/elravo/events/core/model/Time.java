/*
 * Change markers for an event read from JSON: one value each for the event, categories, results
 * and timetable, plus per-category DrawTime entries. Two instances are equal when all four values
 * match and the draws hold equal entries after sorting by category, so list order does not matter
 * and a null list equals an empty one.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Time {

	@JsonProperty("event")
	private long		event;
	@JsonProperty("categories")
	private long		categories;
	@JsonProperty("results")
	private long		results;
	@JsonProperty("timetable")
	private long		timetable;
	@JsonProperty("draws")
	private List<DrawTime>	draws;

	public List<DrawTime> getDraws() {
		return draws;
	}

	public boolean hasDraws() {
		return draws != null && !draws.isEmpty();
	}

	public long getEvent() {
		return event;
	}

	public long getCategories() {
		return categories;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;

        result = prime * result + (int) (categories ^ (categories >>> 32));
        // Hashes the draws regardless of order, as equals does; null and empty both give 0.
        result = prime * result + ((draws == null) ? 0 : new HashSet<>(draws).hashCode());
        result = prime * result + (int) (event ^ (event >>> 32));
        result = prime * result + (int) (results ^ (results >>> 32));
        result = prime * result + (int) (timetable ^ (timetable >>> 32));

		return result;
	}

	@Override
	public final boolean equals( final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Time other = (Time) obj;

		if (categories != other.categories) {
			return false;
		}
		if (event != other.event)			{
			return false;
		}
		if (results != other.results)			{
			return false;
		}
		if (timetable != other.timetable)			{
			return false;
		}

		// A null draws list counts as size 0, so a null list and an empty list compare equal here.
		int thisSize = draws == null ? 0 : draws.size();
		int otherSize = other.draws == null ? 0 : other.draws.size();
		if (thisSize != otherSize) {
			return false;
		}
		else if (thisSize != 0) {
			// Orders by category id so that lists in different orders line up index by index. For
			// example, categories 7 and 3 give differences of 4 and -4, which sorts 3 before 7.
			Comparator<DrawTime> comp = new Comparator<DrawTime>() {
				@Override
				public int compare( DrawTime lhs, DrawTime rhs) {
					return (int) (lhs.getCategory() - rhs.getCategory());
				}
			};
			// Sorts copies, so the stored lists keep their order.
			List<DrawTime> thisDraws = new ArrayList<>(draws);
			List<DrawTime> otherDraws = new ArrayList<>(other.draws);
			Collections.sort(thisDraws, comp);
			Collections.sort(otherDraws, comp);

			// The sizes are equal at this point, so each index exists in both sorted lists.
			for (int i = 0, upto = thisDraws.size(); i < upto; i++) {
				if (!thisDraws.get(i).equals(otherDraws.get(i))) {
					return false;
				}
			}
		}

		return true;
	}
}
