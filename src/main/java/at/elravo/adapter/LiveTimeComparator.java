package at.elravo.adapter;

import at.elravo.events.core.model.LiveTime;

import java.util.Comparator;

/**
 * Comparator for sorting live time elements by their ordering
 */
final class LiveTimeComparator implements Comparator<LiveTime> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(LiveTime lhs, LiveTime rhs) {
		// Subtracts the orderings and casts to int; if the difference is outside the int range,
		// the sign can flip. For example, orderings 3 and 7 give -4.
		return (int) (lhs.getOrdering() - rhs.getOrdering());
	}
}
