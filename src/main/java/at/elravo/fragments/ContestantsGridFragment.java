/*
 * Shows the contestants of one category in a grid and reports taps to an AthleteListener.
 * newInstance packs the category into the arguments as a nested bundle, onCreateView looks up the
 * grid and empty-message views, and onActivityCreated rebuilds the category from the event store,
 * sorts its contestants by name and attaches the adapter. The sorted full list stays in athletes,
 * so setItems can show a filtered list and clear can bring the full one back.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import at.elravo.adapter.AthleteGridAdapter;
import at.elravo.entry.ItemsListener;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Category;
import at.elravo.listeners.AthleteListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ContestantsGridFragment extends BaseEventFragment implements
		AdapterView.OnItemClickListener, ItemsListener<Athlete> {

	private Category category;
	private GridView gridView;
	private AthleteGridAdapter adapter;
	private AthleteListener listener;

	private static final String EXTRA_CATEGORY = "at.elravo.events.karate.fragments.ContestantsGridFragment.EXTRA_CATEGORY";
	private List<Athlete> athletes;
	private TextView emptyView;

	public static ContestantsGridFragment newInstance(Category category, AthleteListener listener) {
		ContestantsGridFragment fragment = new ContestantsGridFragment();
		Bundle args = new Bundle();
		args.putBundle(EXTRA_CATEGORY, category.toBundle());
		fragment.setArguments(args);
		// The listener is held only in the field, not in the arguments bundle.
		fragment.setListener(listener);
		return fragment;
	}

	public final void setListener(AthleteListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.fragment_contestants, null);
		gridView = (GridView) v.findViewById(Ids.grid);
		emptyView = (TextView) v.findViewById(Ids.empty);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments().getBundle(EXTRA_CATEGORY);
		category = Category.fromBundle(bundle, getEventApp().getEventStore());
		athletes = sortAthletes(category.getContestants());
		boolean hide = !category.getEvent().isShowEntries();
		if (hide) {
			emptyView.setText(StringIds.contestants_hidden);
		}
		// The empty view shows either the hidden-entries message or, with no contestants, the
		// layout's own text; the grid itself is hidden only in the first case.
		if (athletes.size() == 0 || hide) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		adapter = new AthleteGridAdapter(getEventApp(), athletes, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setColumnWidth(AthleteGridAdapter.computeColumnWidth(getEventApp()));
		gridView.setVisibility(!hide ? View.VISIBLE : View.GONE);
	}

	/**
	 * Collections.sort reorders the given list in place and the same list is returned. Names
	 * compare with String.compareTo, so case matters: "Berg" sorts before "adam" because 'B' (66)
	 * is below 'a' (97).
	 */
	private List<Athlete> sortAthletes(List<Athlete> contestants) {
		Collections.sort(contestants, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String f1 = ((Athlete) o1).formatter().getName();
				String f2 = ((Athlete) o2).formatter().getName();
				return f1.compareTo(f2);
			}
		});
		return contestants;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The athlete is looked up in the adapter's current list, which after setItems may be a
		// filtered one, so the position matches what is on screen.
		listener.onAthlete(adapter.getAthletes().get(position));
	}

	@Override
	public void setItems(List<Athlete> items) {
		adapter.setAthletes(sortAthletes(items));
	}

	@Override
	public void clear() {
		adapter.setAthletes(athletes);
	}
}
