/*
 * Shows all placements of an event as one flat list. Results are sorted by category name and each
 * result's placements by rank, then appended in that order to placements, which backs a
 * PlacementListAdapter in a sticky-header list. The event comes from the factory's field or, when
 * that is null, from the argument bundle decoded against the event cache. Tapping a row hands that
 * placement's entry to the ResultListener.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.PlacementListAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Placement;
import at.elravo.events.core.model.Result;
import at.elravo.listeners.ResultListener;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final
class ResultListFragment extends BaseEventFragment
		implements AdapterView.OnItemClickListener {

	public static ResultListFragment newInstance(Event event, ResultListener listener) {
		ResultListFragment fragment = new ResultListFragment();

		Bundle args = new Bundle();
		args.putBundle(ResultListFragment.EXTRA_EVENT, event.toBundle());
		fragment.setArguments(args);
		
		fragment.listener = listener;
		fragment.event = event;

		return fragment;
	}

	private static final String EXTRA_EVENT = "at.elravo.events.karate.fragments.ResultListFragment.EXTRA_EVENT";

	private ResultListener listener;

	private Event event;

	/**
	 * Shared by the adapter and onItemClick, so row positions index straight into it.
	 */
	private ArrayList<Placement> placements = new ArrayList<Placement>();

	private StickyListHeadersListView listView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.fragment_result_list, null);

		listView = (StickyListHeadersListView) view.findViewById(Ids.list);
		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		EventCache eventCache = getEventApp().getEventStore();

		Bundle bundle = getArguments().getBundle(ResultListFragment.EXTRA_EVENT);
		event = (event == null ? Event.fromBundle(bundle, eventCache) : event);

		ArrayList<Result> results = new ArrayList<Result>(event.getResults());
		Collections.sort(results, new ResultCategoryComparator(this));
		// Cleared first so a second run of onActivityCreated does not append the same placements
		// again.
		placements.clear();
		for (Result result : results) {
			// Works on a copy so the result's own placement list is not reordered.
			ArrayList<Placement> list = new ArrayList<Placement>(result.getPlacements());
			Collections.sort(list, new PlacementComparator(this));
			placements.addAll(list);

			// A new adapter is set for each result over the same growing list, so the last one
			// covers all placements. With no results, no adapter is set.
			PlacementListAdapter adapter = new PlacementListAdapter(getEventApp(), placements);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		listener.onResult(placements.get(position).getEntry());
	}


}
