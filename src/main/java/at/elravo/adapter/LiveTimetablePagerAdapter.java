package at.elravo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.elravo.listeners.CategoryListener;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.LiveTimetable;
import at.elravo.fragments.LiveTimetablePageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for the page fragment of an live timetable fragment
 */
public final class LiveTimetablePagerAdapter extends FragmentPagerAdapter {

	/**
	 * list of timetables 
	 */
	private List<LiveTimetable> timetables;
	
	/**
	 * event from which the live timetables are taken
	 */
	private Event event;
	
	/**
	 * instance of host to be passed to page fragment
	 */
	private CategoryListener host;
	
	/**
	 * Constructor for live timetable pager adapter
	 * @param fm the fragment manager to be used by the pager
	 * @param event the event from which to extract the live timetables
	 * @param host the host to be passed to the live timetable fragment
	 */
	public LiveTimetablePagerAdapter(FragmentManager fm, Event event, CategoryListener host) {
		super(fm);
		this.event = event;
		this.host = host;
		// Copies the event's timetables so sorting never changes the event; a null list gives zero
		// pages.
		this.timetables = new ArrayList<LiveTimetable>();
		List<LiveTimetable> timetables = event.getLiveTimetables();
		if (timetables != null) {
			this.timetables.addAll(timetables);
		}
		// Pages and titles follow this sorted order; a null place throws during the sort.
		Collections.sort(this.timetables, new LiveTimetableComparator());
	}

	/**
	 * Comparator to sort live timetables by their place (string compare)
	 */
	private final class LiveTimetableComparator implements Comparator<LiveTimetable> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(LiveTimetable lhs, LiveTimetable rhs) {
			// Case-sensitive lexical comparison of the place strings.
			return lhs.getPlace().compareTo(rhs.getPlace());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Fragment getItem(int pos) {
		LiveTimetable timetable = timetables.get(pos);
		return LiveTimetablePageFragment.newInstance(timetable, host);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return timetables.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page may come from a fragment restored by the manager, so host and timetable are set
		// again here instead of relying on newInstance arguments alone.
		LiveTimetablePageFragment frag = (LiveTimetablePageFragment) super.instantiateItem(container, position);
		frag.setListener(host);
		frag.setTimetable(timetables.get(position));
		return frag;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// The title is the same place string used for sorting.
		LiveTimetable timetable = timetables.get(position);
		return timetable.getPlace();
	}
}
