package at.elravo.fragments;

import at.elravo.events.core.model.Club;

import java.util.Comparator;

/**
 * Orders clubs by case-sensitive name; a null name throws.
 */
final class ClubNameComparator implements Comparator {
    final ClubListFragment owner;

    ClubNameComparator(ClubListFragment clubListFragment) {
        super();
        owner = clubListFragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        Club lc = (Club) left;
        Club rc = (Club) right;
        return lc.getName().compareTo(rc.getName());
    }
}
