/*
 * Shows the navigation drawer briefly: it opens the drawer on the UI thread, then uses the handler
 * to post a close that runs 2000 ms later. An exception from the open step is ignored, and the
 * close is still scheduled.
 */
package at.elravo.navigation;

import android.os.Handler;

import at.elravo.events.core.ABaseActivity;

public final class DelayedDrawerTask implements Runnable {
    final DrawerController controller;
    final ABaseActivity activity;
    final Handler handler;

    public DelayedDrawerTask(DrawerController controller, ABaseActivity baseActivity, Handler handler) {
        this.controller = controller;
        activity = baseActivity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            activity.runOnUiThread(new OpenDrawerRunnable(this));
        } catch (Exception e) {
        }
        handler.postDelayed(new CloseDrawerRunnable(this), 2000L);
    }
}
