package at.elravo.fragments;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Category;

import java.util.Comparator;

/**
 * Orders categories by group name and name joined together, as plain string comparison.
 */
final class CategoryComparator implements Comparator {
    final CategoryListFragment owner;
    final EventApp app;

    CategoryComparator(CategoryListFragment categoryListFragment, EventApp eventApp) {
        super();
        owner = categoryListFragment;
        app = eventApp;
    }

    @Override
    public final int compare(Object left, Object right) {
        Category lc = (Category) left;
        Category rc = (Category) right;
        // The two strings are joined with no separator, so a group name can run into the name.
        String ln = lc.formatter(app).getGroupName() + lc.getName();
        String rn = rc.formatter(app).getGroupName() + rc.getName();
        return ln.compareTo(rn);
    }
}
