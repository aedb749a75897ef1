/*
 * Base for pages of live data shown in a ViewPager that is rebuilt when a matching push arrives.
 * While resumed, it listens for local push-data broadcasts. PushDataReceiver and PushDataRunnable
 * then start a RefreshTimer, and when that timer ends it swaps in a fresh adapter from
 * createAdapter and returns to the page kept in currentPage. Subclasses supply the adapter and the
 * push type, which must match the broadcast's type extra.
 */
package at.elravo.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;

public abstract class LivePagerFragment extends BaseEventFragment implements ViewPager.OnPageChangeListener {

    /**
     * Non-null only while a refresh is pending; pushes that arrive in that time start no second
     * timer.
     */
    CountDownTimer refreshTimer;
    ViewPager pager;
    /**
     * Updated by onPageSelected and used to restore the page after each adapter swap.
     */
    int currentPage;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_live, null);
        pager = (ViewPager) view.findViewById(Ids.pager);
        pager.setOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter("at.elravo.events.karate.service.PushService.DATA_INTENT_ACTION");
        receiver = new PushDataReceiver(this);
        broadcastManager.registerReceiver(receiver, intentFilter);

        // The adapter is replaced on every resume; setAdapter goes back to the first page, so the
        // page selected before the pause is restored after it. onPageSelected keeps it up to date.
        pager.setAdapter(createAdapter());
        pager.setCurrentItem(currentPage);
    }

    @Override
    public void onPause() {
        // Unregistered before the superclass pause, mirroring the registration in onResume, so
        // broadcasts received while paused start no timer.
        broadcastManager.unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("at.elravo.events.karate.fragments.LiveMatchFragment.CURRENT_POSITION", currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    protected abstract PagerAdapter createAdapter();

    protected abstract String getPushType();
}
