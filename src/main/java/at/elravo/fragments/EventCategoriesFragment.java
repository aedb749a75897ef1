/*
 * Lists an event's categories under sticky group headers and hands the tapped category to a
 * CategoryListener. The event comes from the field set by newInstance or, when that is null, is
 * rebuilt from the arguments bundle inside a background AsyncTask, which also sorts a copy of the
 * categories. onPostExecute then hides the loading view and installs the adapter, but only while
 * the list view and the app are still available.
 */
package at.elravo.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.CategoryListAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class EventCategoriesFragment extends BaseEventFragment implements
		AdapterView.OnItemClickListener {

	StickyListHeadersListView listView;
	View loadingView;
	private CategoryListener listener;
	Event event;
	static private final String EXTRA_EVENT = "at.elravo.events.karate.fragments.EventCategoriesFragment.EXTRA_EVENT";

	public static EventCategoriesFragment newInstance(Event event, CategoryListener listener) {
		EventCategoriesFragment fragment = new EventCategoriesFragment();
		Bundle args = new Bundle();
		args.putBundle(EXTRA_EVENT, event.toBundle());
		fragment.setArguments(args);
		fragment.setListener(listener);
		fragment.event = event;
		return fragment;
	}

	public final void setEvent(Event event) {
		this.event = event;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.fragment_event_categories, null);
		listView = (StickyListHeadersListView) v.findViewById(Ids.list);
		listView.setOnItemClickListener(this);
		loadingView = v.findViewById(Ids.loading);
		return v;
	}

	public final void setListener(CategoryListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The app is passed as the task parameter so the comparator can format group names with it
		// inside doInBackground.
		new AsyncTask<EventApp, Void, List<Category>>() {
			@Override
			protected List<Category> doInBackground(EventApp... eventApps) {
				Bundle bundle = getArguments().getBundle(EXTRA_EVENT);
				event = event == null ? Event.fromBundle(bundle, getEventApp().getEventStore()) : event;
				// Sorting a new list leaves the order of the list returned by getCategories
				// untouched.
				List<Category> categories = new ArrayList<Category>(event.getCategories());
				final EventApp app = eventApps[0];
				Collections.sort(categories, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						// Categories sort by group first, then by name within it.
						int group = ((Category) o1).formatter(app).getGroupName()
								.compareTo(((Category) o2).formatter(app).getGroupName());
						// Example: two categories in the same group named "B" and "A" tie on the
						// group, so the name decides and "A" comes first.
						return group != 0 ? group : ((Category) o1).getName().compareTo(((Category) o2).getName());
					}
				});
				return categories;
			}

			@Override
			protected void onPostExecute(List<Category> categories) {
				// The update is skipped when the list view or the app is not available by the time
				// the task finishes.
				if (listView != null && getEventApp() != null) {
					loadingView.setVisibility(View.GONE);
					listView.setAdapter(new CategoryListAdapter(getEventApp(), categories));
				}
			}
		}.execute(getEventApp());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The item at the tapped position is taken from the list view's adapter and forwarded as a
		// Category.
		listener.onCategory((Category) adapter.getItemAtPosition(position));
	}
}
