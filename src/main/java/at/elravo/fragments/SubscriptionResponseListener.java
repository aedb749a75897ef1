/*
 * Handles the Boolean reply of a subscribe request. On true it hides progress, shows success,
 * passes the subscription on as an event subscription through LiveEventSubscriber, invalidates and
 * refreshes billing, and closes the dialog. On false it uses the same doubling retry as the error
 * listener.
 */
package at.elravo.fragments;

import at.elravo.events.core.StringIds;
import at.elravo.events.core.helpers.LiveEventSubscriber;
import at.elravo.events.core.model.Subscription;

import com.android.volley.Response;

final class SubscriptionResponseListener
		implements Response.Listener<Boolean> {

	SubscriptionResponseListener(final SubscriptionDialogFragment owner, final Subscription subscription) {
		this.owner = owner;
		this.subscription = subscription;
	}

	private final SubscriptionDialogFragment owner;
	private final Subscription subscription;

	@Override
	public final void onResponse(Boolean success) {
		if (success) {
			owner.activity.hideProgress();
			owner.activity.showInfo(StringIds.subscription_success);

			LiveEventSubscriber.sendSubscription(owner.app, subscription.toEventSubscription());

			owner.event = null;

			// Billing is invalidated first and then refreshed, so the refresh starts from cleared
			// state.
			owner.app.getBilling().invalidate();
			owner.app.getBilling().refresh();

			owner.closeDialog();
		} else {
			// retry with a doubled delay until it exceeds two minutes
			owner.retryDelay *= 2;
			// The threshold matches the error listener's. Both change the owner's single
			// retryDelay, so errors and false replies count toward the same limit.
			if (owner.retryDelay > 120000) {
				owner.event = null;

				owner.activity.hideProgress();
				owner.activity.showWarning(StringIds.subscription_failed);

				owner.app.getBilling().invalidate();
			} else
				owner.handler.postDelayed(new SubscriptionRetryTask(owner, subscription), owner.retryDelay);
		}
	}
}
