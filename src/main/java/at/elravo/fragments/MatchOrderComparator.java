/*
 * Orders Match objects by ascending getOrdering() for the match list.
 */
package at.elravo.fragments;

import at.elravo.events.core.model.Match;

import java.util.Comparator;

final class MatchOrderComparator
		implements Comparator {


	MatchOrderComparator(final MatchListFragment owner) {
		this.owner = owner;
	}

	private final MatchListFragment owner;

	@Override
	public final int compare(Object left, Object right) {
		Match lhs = (Match) left;
		Match rhs = (Match) right;

		// Returns the difference cast to int; orderings 3 and 7 give -4, so 3 sorts first.
		return (int) (lhs.getOrdering() - rhs.getOrdering());
	}
}
