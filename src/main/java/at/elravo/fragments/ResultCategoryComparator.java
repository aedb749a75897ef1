/*
 * Orders results by category name and puts results without a category after all the others.
 */
package at.elravo.fragments;

import at.elravo.events.core.model.Result;

import java.util.Comparator;

final class ResultCategoryComparator
		implements Comparator {

	ResultCategoryComparator(final ResultListFragment owner) {
		this.owner = owner;
	}

	private final ResultListFragment owner;

	@Override
	public final int compare(Object left, Object right) {
		Result lhs = (Result) left;
		Result rhs = (Result) right;

		// Two null categories compare as equal (0). A null on the left returns 1, placing it
		// later, and a null on the right returns -1.
		if (lhs.getCategory() == null)
			return rhs.getCategory() == null ? 0 : 1;

		if (rhs.getCategory() == null)
			return -1;

		return lhs.getCategory().getName().compareTo(rhs.getCategory().getName());
	}
}
