/*
 * Live pager for one event's timetable, passing the event and category listener to a
 * LiveTimetablePagerAdapter on the child fragment manager.
 */
package at.elravo.fragments;

import android.support.v4.view.PagerAdapter;

import at.elravo.adapter.LiveTimetablePagerAdapter;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;

public final class TimetablePagerFragment extends LivePagerFragment {

    private Event event;
    private CategoryListener categoryListener;


    public static TimetablePagerFragment newInstance(Event event, CategoryListener categoryListener) {
        TimetablePagerFragment f = new TimetablePagerFragment();
        f.setEvent(event);
        f.setCategoryListener(categoryListener);
        return f;
    }

    public final void setEvent(Event event) {
        this.event = event;
    }

    public final void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    protected final PagerAdapter createAdapter() {
        // Returns null while no activity is attached.
        return getActivity() != null ? new LiveTimetablePagerAdapter(getChildFragmentManager(), event, categoryListener) : null;
    }

    @Override
    protected final String getPushType() {
        // Push type string this pager reports to LivePagerFragment.
        return "timetable";
    }
}
