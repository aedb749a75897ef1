/*
 * Shows every person of one kind (athletes, coaches, referees or officials) across all clubs of an
 * event, sorted by club and then by name, in a sticky-header list, and reports taps to a
 * PersonListener. As an ItemsListener it also swaps in a matched list through setItems and
 * restores the full list through clear. The event field set by the factory is used first; the
 * event bundle in the arguments is decoded only when that field is null. The full list built in
 * onActivityCreated is kept in persons so clear can restore it.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.PersonListAdapter;
import at.elravo.entry.ItemsListener;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.PersonListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final
class PersonListFragment extends BaseEventFragment
		implements AdapterView.OnItemClickListener, ItemsListener<APerson> {

	public static PersonListFragment newInstance(Event event, ParticipantType personType, PersonListener listener) {
		PersonListFragment fragment = new PersonListFragment();

		Bundle args = new Bundle();
		args.putBundle(PersonListFragment.EXTRA_EVENT, event.toBundle());
		args.putSerializable("at.elravo.events.karate.interfaces.Entry", personType);
		fragment.setArguments(args);
		// The listener is set only here and is not in the arguments; the event is also kept
		// directly so it need not be decoded.
		fragment.listener = listener;
		fragment.event = event;

		return fragment;
	}

	private static final String EXTRA_EVENT = "at.elravo.events.karate.fragments.PersonListFragment.EXTRA_EVENT";

	private PersonListener listener;

	private Event event;

	private ParticipantType personType;

	private StickyListHeadersListView listView;
	
	private PersonListAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.fragment_person_list, null);

		listView = (StickyListHeadersListView) view.findViewById(Ids.list);
		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments().getBundle(PersonListFragment.EXTRA_EVENT);
		event = (event == null ? Event.fromBundle(bundle, getEventApp().getEventStore()) : event);

		personType = (ParticipantType) getArguments().getSerializable("at.elravo.events.karate.interfaces.Entry");

		persons = new ArrayList<APerson>();

		// A type other than these four matches no case and leaves persons empty.
		switch (personType) {
			case Individual:
				for (Club club : event.getClubs()) {
					if (club.hasAthletes())
						persons.addAll(club.getAthletes());
				}
				break;
			case Coach:
				for (Club club : event.getClubs()) {
					if (club.hasCoaches())
						persons.addAll(club.getCoaches());
				}
				break;
			case Referee:
				for (Club club : event.getClubs()) {
					if (club.hasReferees())
						persons.addAll(club.getReferees());
				}
				break;
			case Official:
				for (Club club : event.getClubs()) {
					if (club.hasOfficials())
						persons.addAll(club.getOfficials());
				}
				break;
		}
		
		// Collections.sort works in place, so the returned list is the same object.
		persons = sortPersons(persons);
		
		adapter = new PersonListAdapter(getEventApp(), persons);
		listView.setAdapter(adapter);
	}
	
	private List<APerson> persons;
	/**
	 * Sorts the given list in place and returns it, so setItems also reorders the list its caller
	 * passed in.
	 */
	private List<APerson> sortPersons(List<APerson> persons) {
		Collections.sort(persons, new PersonComparator(this));
		return persons;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position refers to the adapter's current list, which may be the matched list from
		// setItems rather than persons.
		listener.onPerson(adapter.getPersons().get(position));
	}

	@Override
	public final void setItems(List<APerson> personsMatched) {
		// Needs the adapter, so setItems and clear work only after onActivityCreated has run.
		adapter.setPersons(sortPersons(personsMatched));
	}
	
	@Override
	public final void clear() {
		// Restores the full sorted list built in onActivityCreated.
		adapter.setPersons(persons);
	}
}
