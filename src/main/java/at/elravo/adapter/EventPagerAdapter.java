/*
 * Supplies the tab pages for one event: an info page first, then categories, entries and draws
 * pages when the event has them. The constructor counts pages using the same conditions getItem
 * tests, so later pages move to a lower position when an earlier one is missing. Info events get
 * only the info page. instantiateItem passes the current event and listeners again to fragments
 * the FragmentManager restores instead of creating, because their listeners are held only in
 * fields.
 */
package at.elravo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.EventChangeListener;
import at.elravo.listeners.ResultListener;
import at.elravo.fragments.BaseEventFragment;
import at.elravo.fragments.EventCategoriesFragment;
import at.elravo.fragments.EventEntriesFragment;
import at.elravo.fragments.EventInfoFragment;

public final class EventPagerAdapter extends FragmentPagerAdapter {
	private ResultListener resultListener;
	private CategoryListener listener;
	private EventChangeListener eventChangeListener;
	private Event event;
	private int count;

	public EventPagerAdapter(FragmentManager fm, Event event,
			CategoryListener listener, ResultListener resultListener,
			EventChangeListener eventChangeListener) {
		super(fm);
		this.event = event;
		this.listener = listener;
		this.resultListener = resultListener;
		this.eventChangeListener = eventChangeListener;

		// Example: an event with categories and draws but no shown entries has 1 + 1 + 1 = 3
		// pages: info, categories and draws.
		this.count = 1;

		if (!event.isInfoEvent()) {
			if (event.hasCategories()) {
				this.count++;
			}
			if (event.hasClubs() && event.isShowEntries()) {
				this.count++;
			}
			if (event.hasDraws() && event.hasCategories()) {
				this.count++;
			}
		}
	}

	public final Fragment getItem(int position) {
		BaseEventFragment page = null;

		switch (position) {
		case 0:
			page = EventInfoFragment.newInstance(event, eventChangeListener);
			break;
		case 1:
			if (event.hasCategories()) {
				page = EventCategoriesFragment.newInstance(event,
						listener);
			} else if (event.hasClubs() && event.isShowEntries()) {
				page = EventEntriesFragment.newInstance(event,
						resultListener);
			} else {
				page = DrawsListFragment.newInstance(event,
						listener);
			}
			break;
		// Position 2 exists only with categories plus shown entries or draws. Entries take it when
		// shown; otherwise draws do.
		case 2:
			if (event.hasClubs() && event.isShowEntries()) {
				page = EventEntriesFragment.newInstance(event,
						resultListener);
			} else {
				page = DrawsListFragment.newInstance(event,
						listener);
			}
			break;
		// Position 3 is reached only when categories, shown entries and draws are all present.
		case 3:
			page = DrawsListFragment.newInstance(event,
					listener);
			break;
		}

		return page;
	}

	public final int getCount() {
		return count;
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		// super returns the fragment the FragmentManager already holds for this position, or one
		// created through getItem. In both cases the branches below set the current event and
		// listeners.
		Object existingInstance = super.instantiateItem(container, position);

		if (existingInstance instanceof EventInfoFragment) {
			EventInfoFragment fragment = (EventInfoFragment) existingInstance;
			fragment.updateView();
			fragment.setEvent(event);
			fragment.setListener(eventChangeListener);
		} else if (existingInstance instanceof EventCategoriesFragment) {
			EventCategoriesFragment fragment = (EventCategoriesFragment) existingInstance;
			fragment.setListener(listener);
			fragment.setEvent(event);
		} else if (existingInstance instanceof EventEntriesFragment) {
			EventEntriesFragment fragment = (EventEntriesFragment) existingInstance;
			fragment.setListener(resultListener);
			fragment.setEvent(event);
		} else if (existingInstance instanceof DrawsListFragment) {
			DrawsListFragment fragment = (DrawsListFragment) existingInstance;
			fragment.setListener(listener);
			fragment.setEvent(event);
		}

		return existingInstance;
	}
}
