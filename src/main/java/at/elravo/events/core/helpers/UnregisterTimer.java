/*
 * Countdown that, three seconds after start, sends a live-data removal for one event, then drops
 * the event from the registry's registered list and removes the timer's own map entry.
 */
package at.elravo.events.core.helpers;

import android.os.CountDownTimer;

import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.model.Subscription;

final class UnregisterTimer extends CountDownTimer {

	final LiveEventRegistry registry;
	private Event event;

	public UnregisterTimer(LiveEventRegistry registry, Event event) {
		// 3000 ms in total with 1000 ms ticks; onTick does nothing, so only the finish matters.
		super(3000, 1000);
		this.registry = registry;
		this.event = event;
	}

	@Override
	public final void onFinish() {
		Subscription subscription = new Subscription(Product.LIVE_EVENTS, registry.pushId, event, Subscription.TYPE_LIVE_DATA, Subscription.DATA_REMOVE);
		registry.sendSubscription(subscription);
		registry.registeredEvents.remove(event);
		// Calling cancel on a timer that has already finished has no effect; what matters here is
		// removing the map entry.
		registry.cancelUnregister(event);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
