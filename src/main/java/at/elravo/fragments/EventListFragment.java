/*
 * Lists events sorted by start date, either the subscribed ones or all stored ones, and passes the
 * tapped event to an EventListener. Each onResume reads the reminders flag, shows progress and
 * runs an AsyncTask that reads events from the event store in the background; for the full list it
 * also builds a RecentEventsRequest, which onPostExecute hands to startLoader. When that request
 * answers, its listener replaces events with the fresh sorted list and refreshes the view. The
 * events field holds the full list so clear can undo a filter set by setItems.
 */
package at.elravo.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import at.elravo.adapter.EventListAdapter;
import at.elravo.entry.ItemsListener;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.EventListener;
import at.elravo.requests.RecentEventsRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class EventListFragment extends BaseEventFragment implements
		AdapterView.OnItemClickListener,
		ItemsListener<Event> {

	EventListAdapter adapter;
	StickyListHeadersListView listView;
	TextView emptyView;
	private EventListener listener;
	List<Event> events;

	private static final String EXTRA_REMINDERS = "at.elravo.events.karate.fragments.EventListFragment.REMINDERS";

	public static EventListFragment newInstance(EventListener listener, boolean reminders) {
		EventListFragment fragment = new EventListFragment();
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_REMINDERS, reminders);
		fragment.setListener(listener);
		fragment.setArguments(args);
		return fragment;
	}

	public final void setListener(EventListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.fragment_event_list, null);
		listView = (StickyListHeadersListView) v.findViewById(Ids.list);
		listView.setOnItemClickListener(this);
		emptyView = ((TextView) v.findViewById(Ids.empty));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing flag defaults to false, which selects the full list and the loading text.
		final boolean showReminders = getArguments().getBoolean(EXTRA_REMINDERS, false);
		emptyView.setText(showReminders ? StringIds.no_subscriptions : StringIds.loading_events);
		showProgress();
		new AsyncTask<Void, Void, RecentEventsRequest>() {
			@Override
			protected RecentEventsRequest doInBackground(Void... voids) {
				EventApp app = getEventApp();
				if (app == null) {
					return null;
				}
				if (showReminders) {
					events = sortEvents(getEventApp().getEventStore().getSubscribedEvents());
				} else {
					events = sortEvents(app.getEventStore().getEvents());
					// Only this branch returns a request; the subscribed list is purely local, so
					// onPostExecute just hides progress for it.
					return new RecentEventsRequest(
							new Response.Listener<List<Event>>() {
								@Override
								public void onResponse(List<Event> events) {
									EventListFragment.this.events = sortEvents(events);
									// sortEvents sorts in place, so the parameter is the same
									// sorted list just stored in the field. This callback needs
									// adapter to exist, which onPostExecute sets right after
									// startLoader.
									adapter.setEvents(events);
									listView.setAdapter(adapter);
									if (EventListFragment.this.events.isEmpty()) {
										emptyView.setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
									} else {
										emptyView.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
									}
									hideProgress();
									resetView();
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									showMessage(StringIds.error_events_list);
									hideProgress();
								}
							},
							app);
				}
				return null;
			}

			@Override
			protected void onPostExecute(RecentEventsRequest request) {
				// The app is checked again because the fragment may have lost it while the
				// background work ran.
				EventApp app = getEventApp();
				if (app == null) {
					return;
				}
				if (request != null) {
					startLoader(request);
				} else {
					hideProgress();
				}
				adapter = new EventListAdapter(app, events, Layouts.list_event);
				listView.setAdapter(adapter);
				if (events.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	List<Event> sortEvents(List<Event> events) {
		Collections.sort(events, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				Event e1 = (Event) o1;
				Event e2 = (Event) o2;
				// A null event or start date compares as equal to anything by returning 0;
				// otherwise an event starting on day 1 sorts before one starting on day 3.
				if (e1 == null || e2 == null || e1.getStart() == null || e2.getStart() == null) {
					return 0;
				}
				return e1.getStart().compareTo(e2.getStart());
			}
		});
		return events;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index the adapter's current list, which may be a filtered one set by setItems.
		listener.onEvent(adapter.getEvents().get(position));
	}

	@Override
	public void setItems(List<Event> items) {
		adapter.setEvents(sortEvents(items));
	}

	@Override
	public void clear() {
		adapter.setEvents(events);
	}
}
