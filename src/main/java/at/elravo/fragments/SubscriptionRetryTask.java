/*
 * Runnable posted by the response and error listeners on the dialog's handler. When it runs, it
 * resends the same subscription through submitSubscription, which shows progress again and creates
 * fresh listeners.
 */
package at.elravo.fragments;

import at.elravo.events.core.model.Subscription;

final class SubscriptionRetryTask
		implements Runnable {

	SubscriptionRetryTask(final SubscriptionDialogFragment owner, final Subscription subscription) {
		this.owner = owner;
		this.subscription = subscription;
	}

	private final SubscriptionDialogFragment owner;
	private final Subscription subscription;

	@Override
	public final void run() {
		owner.submitSubscription(subscription);
	}
}
