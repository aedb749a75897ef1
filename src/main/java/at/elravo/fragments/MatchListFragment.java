/*
 * Lists the matches of one round, sorted by their ordering value, in a MatchAdapter wired to a
 * ResultListener. The round is put into the arguments as a bundle and rebuilt from it against the
 * event store when the view is created, unless setRound already supplied one. refresh() builds the
 * sorted copy and the adapter, and runs only once both a listener and the list view exist, so
 * setListener, setRound and onCreateView may run in any order.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.elravo.adapter.MatchAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Match;
import at.elravo.events.core.model.Round;
import at.elravo.listeners.ResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final
class MatchListFragment extends BaseEventFragment {

	public static MatchListFragment newInstance(Round round, ResultListener listener) {
		MatchListFragment fragment = new MatchListFragment();

		Bundle args = new Bundle();
		args.putBundle(ARG_ROUND, round.toBundle());
		fragment.setArguments(args);

		fragment.setListener(listener);

		return fragment;
	}

	private static final String ARG_ROUND = null;

	private ResultListener listener;

	public final void setListener(ResultListener listener) {
		this.listener = listener;

		refresh();
	}

	private Round round;

	public final void setRound(Round round) {
		this.round = round;

		refresh();
	}

	private MatchAdapter adapter;

	private ListView listView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.fragment_match_list, null);

		listView = (ListView) view.findViewById(Ids.list);



		// A round given through setRound takes precedence over the one saved in the arguments.
		round = round == null ? Round.fromBundle(getArguments().getBundle(ARG_ROUND), getEventApp().getEventStore()) : round;

		refresh();


		return view;
	}

	private void refresh() {
		if (listener == null)
			return;

		if (listView == null)
			return;

		EventApp app = getEventApp();


		List<Match> matches = round.getMatches();
		// Sorting a copy leaves the round's own match list in its original order.
		List<Match> sorted = new ArrayList<Match>(matches);
		Collections.sort(sorted, new MatchOrderComparator(this));
		adapter = new MatchAdapter(app, sorted, listener);

		listView.setAdapter(adapter);
	}



}
