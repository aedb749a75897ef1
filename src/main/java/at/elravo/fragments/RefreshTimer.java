/*
 * Delays a LivePagerFragment refresh by half a second, so several pushes close together cause one
 * adapter rebuild.
 */
package at.elravo.fragments;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;

final class RefreshTimer extends CountDownTimer {
    final LivePagerFragment owner;

    RefreshTimer(LivePagerFragment fragment) {
        super(500L, 1000L);
        owner = fragment;
    }

    @Override public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UpdateAdapterRunnable(this));
        }
        // Cleared even when there is no activity, so the next matching push can start a new timer.
        owner.refreshTimer = null;
    }
}
