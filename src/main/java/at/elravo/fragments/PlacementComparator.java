/*
 * Orders placements by ascending placement value, so first place precedes third.
 */
package at.elravo.fragments;

import at.elravo.events.core.model.Placement;

import java.util.Comparator;

final class PlacementComparator
		implements Comparator {


	PlacementComparator(final ResultListFragment owner) {
		this.owner = owner;
	}

	private final ResultListFragment owner;

	@Override
	public final int compare(Object left, Object right) {
		Placement lhs = (Placement) left;
		Placement rhs = (Placement) right;

		// Returns the difference cast to int; placements 1 and 3 give -2.
		return (int) (lhs.getPlacement() - rhs.getPlacement());
	}
}
