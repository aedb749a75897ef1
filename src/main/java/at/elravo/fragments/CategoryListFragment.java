/*
 * Lists every category an athlete takes part in, alone or through a team, under sticky headers,
 * and hands a tapped category to a listener. newInstance stores the athlete as a bundle argument.
 * onActivityCreated rebuilds the athlete against the app's event cache, merges its participation
 * categories with its teams' categories, sorts them and gives them to the adapter. It relies on
 * onCreateView having already set the list view.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.CategoryListAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Team;
import at.elravo.listeners.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CategoryListFragment extends BaseEventFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only by newInstance or setListener; it is not part of the arguments bundle.
     */
    private CategoryListener listener;
    private StickyListHeadersListView listView;
    /**
     * The same list object that is given to the adapter, so a clicked position indexes it
     * directly.
     */
    private List<Category> categories;

    public static CategoryListFragment newInstance(Athlete athlete, CategoryListener listener) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("at.elravo.events.karate.fragments.CategoryListFragment.EXTRA_ATHLETE", athlete.toBundle());
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    public final void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(Layouts.fragment_category_list, null);
        listView = (StickyListHeadersListView) v.findViewById(Ids.list);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventApp eventApp = getEventApp();
        EventCache eventStore = eventApp.getEventStore();
        Athlete athlete = (Athlete) Athlete.fromBundle(getArguments().getBundle("at.elravo.events.karate.fragments.CategoryListFragment.EXTRA_ATHLETE"), eventStore);
        // A copy, so the athlete's own list does not grow each time the page is built.
        categories = new ArrayList<Category>(athlete.getParticipations());
        for (Team team : athlete.getTeams()) {
            // A category that is both a participation and a team category is listed once.
            if (!categories.contains(team.getCategory())) {
                categories.add(team.getCategory());
            }
        }
        // Sorting happens before the adapter is built, so the positions reported by clicks match
        // the adapter's order; with two categories in group "A" named "X" and "W", position 0 is
        // "W".
        Collections.sort(categories, new CategoryComparator(this, eventApp));
        listView.setAdapter(new CategoryListAdapter(getEventApp(), categories));
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Category category = categories.get(position);
        listener.onCategory(category);
    }
}
