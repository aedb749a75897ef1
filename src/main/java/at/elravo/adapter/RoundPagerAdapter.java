/*
 * Shows one MatchListFragment page per round, titled with the round name. setRounds swaps the list
 * and notifies the pager; because getItemPosition answers POSITION_NONE, the pager drops and
 * re-instantiates every page. instantiateItem then pushes the listener and the round at that
 * position into whichever fragment it returns, new or kept.
 */
package at.elravo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.elravo.events.core.model.Round;
import at.elravo.listeners.ResultListener;
import at.elravo.fragments.MatchListFragment;

import java.util.List;

public class RoundPagerAdapter extends FragmentPagerAdapter {

	private static final String logTag = RoundPagerAdapter.class.getSimpleName();
	
	private List<Round> rounds;
	private ResultListener listener;
	
	public RoundPagerAdapter(final FragmentManager man, final List<Round> rounds, final ResultListener listener) {
		super(man);
		this.rounds = rounds;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return rounds.size();
	}
	
	public final void setRounds(final List<Round> rounds) {
		this.rounds = rounds;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Every page is instantiated again after a change, so instantiateItem pushes the new round.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(final int position) {
		return MatchListFragment.newInstance(rounds.get(position), listener);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MatchListFragment frag = (MatchListFragment) super.instantiateItem(container, position);
		frag.setListener(listener);
		// Without this a kept fragment would go on showing the round it was built with.
		frag.setRound(rounds.get(position));
		return frag;
	}
	
	@Override
	public CharSequence getPageTitle(final int position) {
		return rounds.get(position).getName();
	}
}
