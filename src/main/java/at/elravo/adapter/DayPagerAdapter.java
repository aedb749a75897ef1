/*
 * Pages through the places of one day, one TimetableDayFragment per place, each titled with the
 * place name. The place and category listener reach each page twice: once when getItem first
 * builds the fragment, and again on every instantiateItem, since FragmentPagerAdapter may hand
 * back a fragment it already holds instead of calling getItem.
 */
package at.elravo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.elravo.events.core.model.Day.Place;
import at.elravo.listeners.CategoryListener;
import at.elravo.fragments.TimetableDayFragment;

import java.util.List;

/**
 * simple place pager for a day over places
 */
public final class DayPagerAdapter extends FragmentPagerAdapter {
	
	private CategoryListener listener;
	private List<Place> places;

	public DayPagerAdapter(final FragmentManager fm, 
			                final List<Place> places,
			                final CategoryListener listener) {
		super(fm);
		this.listener = listener;
		this.places = places;
	}

	@Override
	public final Fragment getItem(final int pos) {
		return TimetableDayFragment.newInstance(places.get(pos), listener);
	}

	@Override
	public final int getCount() {
		return places.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		TimetableDayFragment fragment = (TimetableDayFragment) super.instantiateItem(container, position);
		fragment.setCategoryListener(listener);
		// Pushing the place here keeps a kept fragment in step with the current list.
		fragment.setPlace(places.get(position));
		return fragment;
	}
	
	@Override
	public final CharSequence getPageTitle(final int position) {
	    return places.get(position).getName();
	}
}
