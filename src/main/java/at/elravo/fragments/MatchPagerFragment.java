/*
 * Live pager for one event's matches: it keeps the event and both listeners and passes them to a
 * LiveMatchPagerAdapter on the child fragment manager when LivePagerFragment asks for an adapter.
 */
package at.elravo.fragments;

import android.support.v4.view.PagerAdapter;

import at.elravo.adapter.LiveMatchPagerAdapter;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ResultListener;

public final class MatchPagerFragment extends LivePagerFragment {

    private Event event;
    private ResultListener resultListener;
    private CategoryListener categoryListener;

    public static MatchPagerFragment newInstance(Event event, CategoryListener categoryListener, ResultListener resultListener) {
        MatchPagerFragment f = new MatchPagerFragment();
        f.setEvent(event);
        f.setCategoryListener(categoryListener);
        f.resultListener = resultListener;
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
        // While no activity is attached, no adapter is built and null is returned.
        return getActivity() != null ? new LiveMatchPagerAdapter(getChildFragmentManager(), event, categoryListener, resultListener) : null;
    }

    @Override
    protected final String getPushType() {
        // Push type string this pager reports to LivePagerFragment.
        return "match";
    }
}
