/*
 * Used to sort a CategoryListFragment's list. The group name comes from each category's formatter
 * built with the app, and String.compareTo makes both keys case-sensitive, so group "a" sorts
 * after group "B".
 */
package at.elravo.fragments;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Category;

import java.util.Comparator;

/**
 * Orders categories by group name, then by name.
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
        int group = lc.formatter(app).getGroupName().compareTo(rc.formatter(app).getGroupName());
        return group != 0 ? group : lc.getName().compareTo(rc.getName());
    }
}
