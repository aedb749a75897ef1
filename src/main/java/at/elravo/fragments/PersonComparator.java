/*
 * Sorts persons by club name and, within one club, by the name their formatter gives.
 */
package at.elravo.fragments;

import at.elravo.events.core.model.APerson;

import java.util.Comparator;

final class PersonComparator
		implements Comparator {


	PersonComparator(final PersonListFragment owner) {
		this.owner = owner;
	}

	private final PersonListFragment owner;

	@Override
	public final int compare(Object left, Object right) {
		APerson lhs = (APerson) left;
		APerson rhs = (APerson) right;

		// Both comparisons use case-sensitive String.compareTo. Persons in clubs "A" and "B" put
		// "A" first whatever their names are; two persons in the same club are ordered by name.
		if (lhs.getClub().getName().equals(rhs.getClub().getName()))
			return lhs.formatter().getName().compareTo(rhs.formatter().getName());
		else
			return lhs.getClub().getName().compareTo(rhs.getClub().getName());
	}
}
