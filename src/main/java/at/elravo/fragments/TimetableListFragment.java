/*
 * Shows timetable entries in a sticky-header list, sorted by the text
 * TimetableListAdapter.describe gives each entry, and forwards the category of a tapped entry to a
 * CategoryListener. newInstance sorts the first entries into timetables, and onCreateView builds
 * the adapter from them. setItems swaps in another sorted list, and clear restores the first one.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.TimetableListAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.Timetable;
import at.elravo.entry.ItemsListener;
import at.elravo.listeners.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class TimetableListFragment extends BaseEventFragment
                                         implements AdapterView.OnItemClickListener,
                                                    ItemsListener<Timetable> {
    private List<Timetable> timetables;

    private TimetableListAdapter adapter;
    private StickyListHeadersListView listView;
    private CategoryListener categoryListener;

    public static TimetableListFragment
              newInstance(final CategoryListener listener, final List<Timetable> entries) {

        TimetableListFragment fragment = new TimetableListFragment();
        fragment.categoryListener = listener;
        // The entries are sorted in place, and a null list becomes a new empty list.
        fragment.timetables = fragment.sortEntries(entries);

        if(fragment.adapter != null)
            fragment.adapter.setTimetables(entries);
        return fragment;
    }

    /* Fragment - LifeCycle */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_timetable_list, null);

        // events
        this.listView = (StickyListHeadersListView) view.findViewById(Ids.list);
        // sortEntries turns a null list into an empty one, so the adapter always gets a list.
        this.adapter = new TimetableListAdapter(this.getEventApp(),
                                                this.sortEntries(this.timetables));

        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        return view;
    }


    @Override
    public final void setItems(List<Timetable> timetables) {
        // Needs onCreateView to have run, because the adapter is created there.
        this.adapter.setTimetables(this.sortEntries(timetables));
    }

    private List<Timetable> sortEntries(List<Timetable> timetables) {
        if(timetables == null)
            timetables = new ArrayList<>();
        else {
            Collections.sort(timetables, new Comparator<Timetable>() {
                @Override
                public final int compare(Timetable first, Timetable second) {
                    // Entries are ordered by comparing their describe strings as text, character
                    // by character.
                    return TimetableListAdapter.describe(first)
                            .compareTo(TimetableListAdapter.describe(second));
                }
            });
        }
        return timetables;
    }

    @Override
    public final void clear() {
        this.adapter.setTimetables(this.timetables);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is read through the parent, so the position always matches whatever list the
        // adapter holds at the time, including one set by setItems.
        Timetable timetable = (Timetable) parent.getItemAtPosition(position);
        this.categoryListener.onCategory(timetable.getCategory());
    }
}
