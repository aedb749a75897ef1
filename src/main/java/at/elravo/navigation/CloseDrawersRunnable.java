/*
 * Closes every open drawer of the controller's layout; CloseDrawerRunnable posts it to the UI
 * thread.
 */
package at.elravo.navigation;

final class CloseDrawersRunnable implements Runnable {
    final CloseDrawerRunnable parent;

    CloseDrawersRunnable(CloseDrawerRunnable closeDrawerRunnable) {
        parent = closeDrawerRunnable;
    }

    @Override public final void run() {
        parent.parent.controller.drawerLayout.closeDrawers();
    }
}
