/*
 * Receives the push-data broadcast for a LivePagerFragment and moves the handling onto the UI
 * thread, where it touches the fragment's timer; a broadcast that arrives while the fragment has
 * no activity is dropped.
 */
package at.elravo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

final class PushDataReceiver extends BroadcastReceiver {
    final LivePagerFragment owner;

    PushDataReceiver(LivePagerFragment fragment) {
        super();
        owner = fragment;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new PushDataRunnable(this, intent));
        }
    }
}
