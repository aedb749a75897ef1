/*
 * Shows everyone linked to a club in one sticky-header list and reports a tapped entry to a
 * ResultListener. The club travels as a bundle argument and is rebuilt from the app's event store
 * in onActivityCreated. Entries are appended kind by kind, in the order athletes, teams, coaches,
 * referees, officials, and each kind is sorted by name on its own, so the list is grouped by kind
 * rather than sorted as a whole.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.GroupedContestantAdapter;
import at.elravo.entry.Participant;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.Club;
import at.elravo.listeners.ResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ClubFragment extends BaseEventFragment implements AdapterView.OnItemClickListener {
    private ResultListener listener;
    private StickyListHeadersListView listView;
    /**
     * Backs the adapter, so list positions index it directly in onItemClick.
     */
    private ArrayList<Participant> items;

    public static ClubFragment newInstance(Club club, ResultListener listener) {
        ClubFragment fragment = new ClubFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("at.elravo.events.karate.fragments.ClubFragment.EXTRA_CLUB", club.toBundle());
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_club, null);
        listView = (StickyListHeadersListView) view.findViewById(Ids.list);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Club club = Club.fromBundle(getArguments().getBundle("at.elravo.events.karate.fragments.ClubFragment.EXTRA_CLUB"),
                getEventApp().getEventStore());

        // A club with none of the five kinds leaves this list empty, and the adapter gets an empty
        // list.
        items = new ArrayList<Participant>();
        if (club.hasAthletes()) {
            items.addAll(sortByName(club.getAthletes()));
        }
        if (club.hasTeams()) {
            items.addAll(sortByName(club.getTeams()));
        }
        if (club.hasCoaches()) {
            items.addAll(sortByName(club.getCoaches()));
        }
        if (club.hasReferees()) {
            items.addAll(sortByName(club.getReferees()));
        }
        if (club.hasOfficials()) {
            items.addAll(sortByName(club.getOfficials()));
        }
        listView.setAdapter(new GroupedContestantAdapter(getEventApp(), items));
        listView.setOnItemClickListener(this);
    }

    private List<Participant> sortByName(List<? extends Participant> participants) {
        // Sorts a copy, so the club's own lists keep their order; with athletes "Ben" and "Al" and
        // a team "Ab", items becomes "Al", "Ben", "Ab", since each kind is sorted only within
        // itself.
        ArrayList<Participant> list = new ArrayList<Participant>(participants);
        Collections.sort(list, new ClubComparator(this));
        return list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onResult(items.get(position));
    }
}
