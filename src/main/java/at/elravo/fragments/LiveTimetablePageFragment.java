/*
 * Shows one page of a live timetable: the current time, the matches left, a list of live times and
 * the running category name. Taps on list rows are reported to a CategoryListener as categories.
 * The factory stores the timetable and listener in plain fields, not in the arguments. refresh()
 * is the one routine that fills the views; setTimetable, onCreateView and onResume all call it,
 * and it returns early until both a timetable and the inflated views exist, so those calls may
 * come in any order.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import at.elravo.adapter.LiveTimeAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.LiveTimetable;
import at.elravo.listeners.CategoryListener;

public final
class LiveTimetablePageFragment extends BaseEventFragment
		implements AdapterView.OnItemClickListener {

	/**
	 * Timetable and listener live only in fields of this instance. The setTimetable call runs
	 * refresh, which returns at once here because no view has been inflated yet.
	 */
	public static LiveTimetablePageFragment newInstance(LiveTimetable timetable, CategoryListener listener) {
		LiveTimetablePageFragment fragment = new LiveTimetablePageFragment();
		fragment.setTimetable(timetable);
		fragment.setListener(listener);

		return fragment;
	}

	private CategoryListener listener;

	public final void setListener(CategoryListener listener) {

		this.listener = listener;
	}

	private ListView listView;
	private TextView runningText;

	private TextView actualTimeText;

	private TextView matchesText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.fragment_livetimetable_page, null);

		runningText = (TextView) view.findViewById(Ids.running);

		actualTimeText = (TextView) view.findViewById(Ids.actual);

		matchesText = (TextView) view.findViewById(Ids.matches);


		listView = (ListView) view.findViewById(Ids.list);
		listView.setOnItemClickListener(this);

		// The repository must be assigned before refresh, because refresh reads it when the
		// timetable has no running category name.
		repository = getEventApp().getEventStore();

		// First fill once the views exist, so a timetable set earlier through setTimetable is
		// shown now.
		refresh();

		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Redraws on each resume, so changes made to the timetable object while paused are shown
		// again.
		refresh();
	}

	private void refresh() {
		if (timetable == null)
			return;

		// actualTimeText stands for all the views: onCreateView sets every view field together
		// before it calls refresh, so they are all null until then.
		if (actualTimeText == null)
			return;

		actualTimeText.setText(timetable.getActualTime());
		matchesText.setText(timetable.getMatchesLeft());

		// A new adapter is built on every refresh rather than updating the old one.
		LiveTimeAdapter adapter = new LiveTimeAdapter(getEventApp(), timetable.getLiveTimes());
		listView.setAdapter(adapter);


		// without a running category name, resolve it from the stored event by its id
		String runningCategory = timetable.getRunningCategory();
		if (runningCategory == null || runningCategory.isEmpty()) {
			Event evt = repository.getEvent(timetable.getEventId());
			if (evt != null) {
				Category category = repository.getCategory(evt, timetable.getRunningCategoryId());
				if (category != null)
					runningCategory = category.getName();
			}
		}

		// Turns null into an empty string so the visibility check below needs a single test. For
		// example, a null name with no stored event ends here as "" and hides the label.
		if (runningCategory == null)
			runningCategory = "";

		runningText.setText(runningCategory);
		// GONE rather than INVISIBLE, so an empty label takes up no space.
		runningText.setVisibility(runningCategory.isEmpty() ? View.GONE : View.VISIBLE);
	}


	private EventCache repository;

	private LiveTimetable timetable;

	public final void setTimetable(LiveTimetable timetable) {

		this.timetable = timetable;

		refresh();
	}


	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		EventCache repository = getEventApp().getEventStore();
		// position indexes the timetable's live times directly, the same list handed to the
		// adapter in refresh. The category is looked up against the stored event through a freshly
		// fetched event store rather than the repository field.
		Category category = repository.getCategory(repository.getEvent(timetable.getEventId()), timetable.getLiveTimes().get(position).getCategoryId());
		listener.onCategory(category);
	}
}
