/*
 * Runs two seconds after DelayedDrawerTask opens the drawer and moves the closing onto the UI
 * thread, ignoring any exception.
 */
package at.elravo.navigation;

final class CloseDrawerRunnable implements Runnable {
    final DelayedDrawerTask parent;

    CloseDrawerRunnable(DelayedDrawerTask task) {
        parent = task;
    }

    @Override
    public final void run() {
        try {
            parent.activity.runOnUiThread(new CloseDrawersRunnable(this));
        } catch (Exception e) {
        }
    }
}
