/*
 * Opens the controller's drawer from the left edge; DelayedDrawerTask posts it to the UI thread.
 */
package at.elravo.navigation;

import android.view.Gravity;

final class OpenDrawerRunnable implements Runnable {
    final DelayedDrawerTask parent;

    OpenDrawerRunnable(DelayedDrawerTask delayedDrawerTask) {
        parent = delayedDrawerTask;
    }

    @Override public final void run() {
        parent.controller.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
