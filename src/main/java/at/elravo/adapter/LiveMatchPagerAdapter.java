package at.elravo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ResultListener;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.LiveMatch;
import at.elravo.fragments.LiveMatchFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for the page fragment of an live match fragment
 */
public final class LiveMatchPagerAdapter extends FragmentPagerAdapter {

	/**
	 * list of matches 
	 */
	private List<LiveMatch> matches;
	
	/**
	 * event from which the live matches are taken
	 */
	private Event event;
	
	/**
	 * instance of host to be passed to page fragment
	 */
	private CategoryListener host;
	
	/**
	 * Listener to pass to page fragments 
	 */
	private ResultListener listener;
	
	/**
	 * Constructor for live match pager adapter
	 * @param fm the fragment manager to be used by the pager
	 * @param event the event from which to extract the live matches
	 * @param host the host to be passed to the live match fragment
	 * @param listener the listener to be passed to the live match fragment
	 */
	public LiveMatchPagerAdapter(FragmentManager fm, Event event, CategoryListener host, ResultListener listener) {
		super(fm);
		// A private copy is sorted, so the event's own list keeps its order and a null list gives
		// an empty pager.
		this.matches = new ArrayList<LiveMatch>();
		this.event = event;
		this.host = host;
		this.listener = listener;
		List<LiveMatch> matches = event.getLiveMatchList();
		if (matches != null) {
			this.matches.addAll(matches);
		}
		// Sorting by place fixes the page order; page index equals the position in this sorted
		// copy. A null place throws here.
		Collections.sort(this.matches, new LiveMatchComparator());
	}

	/**
	 * Comparator to sort live matches by their place (string compare)
	 */
	private final class LiveMatchComparator implements Comparator<LiveMatch> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(LiveMatch lhs, LiveMatch rhs) {
			// Plain String.compareTo: case-sensitive and lexical, so "10" sorts before "9".
			return lhs.getPlace().compareTo(rhs.getPlace());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Fragment getItem(int pos) {
		LiveMatch match = matches.get(pos);
		return LiveMatchFragment.newInstance(match, host, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return matches.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pager may return a fragment it created earlier instead of calling getItem, so host,
		// match and listener are set again on each instantiation to keep them current.
		LiveMatchFragment frag = (LiveMatchFragment) super.instantiateItem(container, position);
		frag.setCategoryListener(host);
		frag.setLiveMatch(matches.get(position));
		frag.setResultListener(listener);
		return frag;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		LiveMatch match = matches.get(position);
		return match.getPlace();
	}
}
