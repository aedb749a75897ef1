package at.elravo.fragments;

import android.support.v4.view.PagerAdapter;

import at.elravo.adapter.LiveMatchPagerAdapter;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ResultListener;

/**
 * Live pager for matches; pushes of type "match" refresh it.
 */
public final class MatchPagerFragment extends LivePagerFragment {

    private Event event;
    private ResultListener eventListener;
    private CategoryListener participantListener;

    /**
     * Event and listeners are kept only in fields and are null after the system recreates the
     * fragment.
     */
    public static MatchPagerFragment newInstance(Event event, CategoryListener participantListener, ResultListener eventListener) {
        MatchPagerFragment f = new MatchPagerFragment();
        f.setEvent(event);
        f.setParticipantListener(participantListener);
        f.eventListener = eventListener;
        return f;
    }

    public final void setEvent(Event event) {
        this.event = event;
    }

    public final void setParticipantListener(CategoryListener participantListener) {
        this.participantListener = participantListener;
    }

    @Override
    protected final PagerAdapter createAdapter() {
        // Returns null when detached, because the adapter needs the child fragment manager.
        return getActivity() != null ? new LiveMatchPagerAdapter(getChildFragmentManager(), event, participantListener, eventListener) : null;
    }

    @Override
    protected final String getPushType() {
        return "match";
    }
}
