/*
 * Lists an event's clubs sorted by name and reports a tapped club to a ClubListener. As an
 * ItemsListener it can swap the shown clubs for another list through setItems and go back to the
 * full list through clear. The event passed to newInstance is used directly while the same
 * instance lives; otherwise it is rebuilt from the arguments bundle.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import at.elravo.adapter.ClubAdapter;
import at.elravo.entry.ItemsListener;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.ClubListener;

import java.util.Collections;
import java.util.List;

public final class ClubListFragment extends BaseEventFragment implements AdapterView.OnItemClickListener, ItemsListener<Club> {
    private ListView listView;
    private ClubListener listener;
    private Event event;
    private ClubAdapter adapter;
    private List<Club> clubs;

    public static ClubListFragment newInstance(Event event, ClubListener listener) {
        ClubListFragment fragment = new ClubListFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("at.elravo.events.karate.fragments.ClubListFragment.EXTRA_EVENT", event.toBundle());
        fragment.setArguments(bundle);
        fragment.listener = listener;
        // Kept on the instance so that onActivityCreated can skip rebuilding the event from the
        // bundle.
        fragment.event = event;
        return fragment;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layouts.fragment_club_list, null);
        listView = (ListView) v.findViewById(Ids.list);
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments().getBundle("at.elravo.events.karate.fragments.ClubListFragment.EXTRA_EVENT");
        event = event != null ? event : Event.fromBundle(data, getEventApp().getEventStore());
        // Collections.sort works in place, so this reorders the event's own club list, and clubs
        // is that same list object.
        clubs = sortClubs(event.getClubs());
        adapter = new ClubAdapter(getEventApp(), clubs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private List<Club> sortClubs(List<Club> clubs) {
        Collections.sort(clubs, new ClubNameComparator(this));
        return clubs;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads from the adapter's current list rather than clubs, because after setItems the
        // positions refer to the list set there.
        listener.onClub(adapter.getClubs().get(position));
    }

    @Override
    public final void setItems(List<Club> result) {
        // The result list is sorted in place before the adapter takes it.
        adapter.setClubs(sortClubs(result));
    }

    @Override
    public final void clear() {
        adapter.setClubs(clubs);
    }
}
