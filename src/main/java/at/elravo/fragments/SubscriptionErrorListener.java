/*
 * Handles a failed subscribe request. It doubles the dialog's retryDelay and then either schedules
 * another attempt on the dialog's handler or, once the delay is past 120000 ms, gives up.
 */
package at.elravo.fragments;

import at.elravo.events.core.StringIds;
import at.elravo.events.core.model.Subscription;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubscriptionErrorListener implements Response.ErrorListener {

	final SubscriptionDialogFragment owner;
	final Subscription subscription;

	SubscriptionErrorListener(SubscriptionDialogFragment owner, Subscription subscription) {
		super();
		this.owner = owner;
		this.subscription = subscription;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		owner.retryDelay *= 2;
		// Giving up clears the event, hides progress, shows a warning and invalidates billing.
		// Starting from 500, the delays 1000 through 64000 allow seven retries, and the eighth
		// failure reaches 128000 and ends here.
		if (owner.retryDelay > 120000) {
			owner.event = null;
			owner.activity.hideProgress();
			owner.activity.showWarning(StringIds.subscription_failed);

			owner.app.getBilling().invalidate();
		} else
			owner.handler.postDelayed(new SubscriptionRetryTask(owner, subscription), owner.retryDelay);
	}
}
