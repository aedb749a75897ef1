/*
 * Swaps in a new pager adapter on the UI thread, then returns to the page that was current before
 * the swap.
 */
package at.elravo.fragments;

final class UpdateAdapterRunnable implements Runnable {
    final RefreshTimer owner;

    UpdateAdapterRunnable(RefreshTimer refreshTimer) {
        owner = refreshTimer;
    }

    @Override public final void run() {
        int currentItem = owner.owner.currentPage;
        owner.owner.pager.setAdapter(owner.owner.createAdapter());
        owner.owner.pager.setCurrentItem(currentItem);
    }
}
