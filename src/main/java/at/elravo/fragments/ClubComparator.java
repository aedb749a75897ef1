/*
 * Orders participants by name with case-sensitive String.compareTo, so "Anna" comes before "anna";
 * ClubFragment sorts each kind of club member with it.
 */
package at.elravo.fragments;

import at.elravo.entry.Participant;

import java.util.Comparator;

final class ClubComparator implements Comparator {
    final ClubFragment owner;

    ClubComparator(ClubFragment clubFragment) {
        super();
        owner = clubFragment;
    }

    @Override
    public final int compare(Object lpar, Object rpar) {
        Participant left = (Participant) lpar;
        Participant right = (Participant) rpar;
        return left.getName().compareTo(right.getName());
    }
}
