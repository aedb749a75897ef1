/*
 * Shows an event's categories that have a draw and at least one contestant or team, in a
 * sticky-header list, and passes a tapped category to a CategoryListener. onCreateView inflates
 * the list and a loading view. onActivityCreated then filters and sorts the categories on a
 * background task; back on the main thread it hides the loading view and installs a
 * CategoryListAdapter. The event comes from newInstance or setEvent, or is rebuilt from the
 * argument bundle if the field is null. The listener lives only in a field, so EventPagerAdapter
 * sets it again when a fragment is restored.
 */
package at.elravo.adapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;
import at.elravo.fragments.BaseEventFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class DrawsListFragment extends BaseEventFragment implements
		AdapterView.OnItemClickListener {

	private static final String EXTRA_EVENT = "at.elravo.events.karate.adapter.DrawsListFragment.EXTRA_EVENT";
	private CategoryListener listener;
	View loadingView;
	StickyListHeadersListView listView;
	Event event;
	List<Category> categories;

	public static DrawsListFragment newInstance(Event event,
			CategoryListener listener) {
		DrawsListFragment fragment = new DrawsListFragment();

		Bundle bundle = new Bundle();
		// Storing the event as a bundle in the arguments lets a recreated fragment rebuild it. The
		// direct field assignment avoids that rebuild in the normal case.
		bundle.putBundle(EXTRA_EVENT, event.toBundle());
		fragment.setArguments(bundle);
		fragment.listener = listener;
		fragment.event = event;
		return fragment;
	}

	public final void setEvent(Event event) {
		this.event = event;
	}

	public final void setListener(CategoryListener listener) {
		this.listener = listener;
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View categoriesView = inflater.inflate(Layouts.fragment_draw_list,
				null);
		listView = (StickyListHeadersListView) categoriesView
				.findViewById(Ids.list);
		loadingView = categoriesView.findViewById(Ids.loading);
		listView.setOnItemClickListener(this);
		return categoriesView;
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		new AsyncTask() {

			@Override
			protected final Object doInBackground(final Object[] params) {
				// The app arrives as the task parameter. It supplies the event store used to
				// rebuild the event and the context for the category formatter used in sorting.
				EventApp app = ((EventApp[]) params)[0];
				EventCache store = app.getEventStore();
				event = event == null ? Event.fromBundle(getArguments()
						.getBundle(EXTRA_EVENT), store) : event;
				categories = new ArrayList<Category>();

				if (event.hasCategories()) {
					for (Category category : event.getCategories()) {
						if ((category.hasContestants() || category.hasTeams())
								&& category.hasDraw()) {
							categories.add(category);
						}
					}

					// The sort key is the group name followed by the category name, compared as
					// one string. With group "Kata", "KataU12" sorts before "KataU14".
					Collections.sort(categories, new Comparator() {

						public final int compare(Object lhs, Object rhs) {
							Category one = (Category) lhs;
							Category two = (Category) rhs;
							return (one.formatter(app).getGroupName() + one
									.getName()).compareTo(two.formatter(app)
									.getGroupName() + two.getName());
						}
					});
				}

				return categories;
			}

			@Override
			protected final void onPostExecute(final Object result) {
				// The adapter is installed only while the list view exists and the app is still
				// reachable, so a task that finishes late leaves the UI untouched.
				if (listView != null && getEventApp() != null) {
					loadingView.setVisibility(View.GONE);
					listView.setAdapter(new CategoryListAdapter(
							getEventApp(), categories));
				}
			}
		}.execute(new EventApp[] { getEventApp() });
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List positions map directly to categories, the same list handed to the adapter.
		listener.onCategory(categories.get(position));
	}
}
