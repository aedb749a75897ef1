package at.elravo.fragments;

import android.content.Intent;

/**
 * Starts a refresh timer on each push of the fragment's type unless one is already running.
 */
final class PushDataRunnable implements Runnable {
    final PushDataReceiver owner;
    final Intent intent;

    PushDataRunnable(PushDataReceiver pushDataReceiver, Intent intent) {
        this.owner = pushDataReceiver;
        this.intent = intent;
    }

    @Override public final void run() {
        String pushType = intent.getStringExtra("at.elravo.events.karate.service.PushService.EXTRA_TYPE");
        // A missing type extra throws here; a type other than the fragment's starts no timer.
        if (pushType.equals(owner.owner.getPushType()) && owner.owner.refreshTimer == null) {
            owner.owner.refreshTimer = new RefreshTimer(owner.owner);
            owner.owner.refreshTimer.start();
        }
    }
}
