/*
 * Lists the entries of one event under sticky headers and passes the tapped entry, as a
 * ParticipantType, to a ResultListener. The event set by newInstance is used directly; only when
 * that field is null is it rebuilt from the arguments bundle with the app's event store. The
 * adapter is built right away in onCreateView, so getEventApp must already return the app at that
 * point.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.EventEntryAdapter;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.ResultListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class EventEntriesFragment extends BaseEventFragment implements
		AdapterView.OnItemClickListener {

	private ResultListener listener;
	private Event event;

	private static final String EXTRA_EVENT = "at.elravo.events.karate.fragments.EventEntriesFragment.EXTRA_EVENT";

	public static EventEntriesFragment newInstance(Event event, ResultListener listener) {
		EventEntriesFragment fragment = new EventEntriesFragment();
		Bundle args = new Bundle();
		args.putBundle(EXTRA_EVENT, event.toBundle());
		fragment.setArguments(args);
		fragment.setEvent(event);
		fragment.setListener(listener);
		return fragment;
	}

	public final void setEvent(Event event) {
		this.event = event;
	}

	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.fragment_event_entries, null);
		StickyListHeadersListView list = (StickyListHeadersListView) v.findViewById(Ids.list);
		Bundle bundle = getArguments().getBundle(EXTRA_EVENT);
		event = event == null ? Event.fromBundle(bundle, getEventApp().getEventStore()) : event;
		list.setAdapter(new EventEntryAdapter(getEventApp(), event));
		list.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Every item of the adapter is cast to ParticipantType, so a row holding any other type
		// fails here.
		ParticipantType type = (ParticipantType) adapterView.getAdapter().getItem(position);
		listener.onResult(type);
	}
}
