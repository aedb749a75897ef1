/*
 * Shows the timetable entries of one Day.Place in a list ordered by place and then start, and
 * forwards a tap on an entry that has a category to a CategoryListener. The data comes in through
 * setPlace, called by newInstance or later, independent of the view lifecycle. onActivityCreated
 * builds the adapter from the current list, and setPlace pushes new entries into the adapter only
 * once it exists.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import at.elravo.adapter.TimetableListAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.Day;
import at.elravo.events.core.model.Timetable;
import at.elravo.listeners.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TimetableDayFragment extends BaseEventFragment
                                        implements AdapterView.OnItemClickListener {
    /**
     * Starts as an empty list, so an adapter can be built even if no place has been set.
     */
    private List<Timetable> timetables = new ArrayList<Timetable>(0);

    private TimetableListAdapter adapter;
    private ListView listView;
    private CategoryListener categoryListener;
    private Day.Place place;

    public static TimetableDayFragment newInstance(final Day.Place place,
                                                   final CategoryListener catListener) {
        TimetableDayFragment fragment = new TimetableDayFragment();
        fragment.setPlace(place);
        fragment.categoryListener = catListener;
        return fragment;
    }

    public final void setPlace(final Day.Place place) {
        this.place = place;
        // The place's own entry list is sorted in place; a null list still replaces the field but
        // skips sorting and the adapter update.
        this.timetables = place.getEntries();
        if(this.timetables != null) {
            Collections.sort(this.timetables, new Comparator<Timetable>() {
                @Override
                public final int compare(Timetable first, Timetable second) {
                    // Example: two entries at the same place are ordered by start; entries at
                    // different places are ordered by place first.
                    return first.getPlace().equals(second.getPlace()) ?
                            first.getStart().compareTo(second.getStart()) :
                            first.getPlace().compareTo(second.getPlace());
                }
            });
            // Before onActivityCreated there is no adapter, and the new entries are picked up when
            // it is created.
            if(this.adapter != null)
                this.adapter.setTimetables(this.timetables);
        }
    }

    public final void setCategoryListener(final CategoryListener listener) {
        this.categoryListener = listener;
    }

    /* Fragment - LifeCycle */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_timetable, null);

        // events
        this.listView = (ListView) view.findViewById(Ids.list);
        this.listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.adapter = new TimetableListAdapter(this.getEventApp(),
                                                                this.timetables);

        this.listView.setAdapter(this.adapter);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes this.timetables, which is the same list and order the adapter was
        // given.
        Timetable timetable = this.timetables.get(position);
        // Entries without a category do nothing when tapped.
        if(timetable.hasCategory()) {
            this.categoryListener.onCategory(timetable.getCategory());
        }
    }
}
