/*
 * Tracks which events with live data should receive pushes and sends subscribe and delayed
 * unsubscribe requests for them. Requests need both a push id from the push manager and a live
 * topic set on inventory load, and isReady is false until both exist. Until then, new
 * registrations wait in queuedEvents and unregister timers sit unstarted in unregisterTimers.
 * flushPending starts both once ready, while clearAll drops timers and queued events on push
 * failure or on the corresponding inventory result. The mutating methods synchronize on the
 * registry, and UnregisterTimer calls back into it.
 */
package at.elravo.events.core.helpers;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.app.PushListener;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.model.Subscription;
import at.elravo.requests.SubscribeRequest;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class LiveEventRegistry implements InventoryListener, PushListener {

	static final String TAG = LiveEventRegistry.class.getSimpleName();

	/**
	 * Set only in onInventoryLoaded; here it serves as half of the readiness check and as the
	 * keepsClientOpen answer.
	 */
	private String liveTopic;
	/**
	 * Package-visible so UnregisterTimer can put the push id into its removal subscription.
	 */
	String pushId;
	List<Event> registeredEvents = new ArrayList<>();
	private Hashtable<String, UnregisterTimer> unregisterTimers = new Hashtable<>();
	private List<Event> queuedEvents = new ArrayList<>();
	private RequestQueue requestQueue;
	private EventApp app;

	public LiveEventRegistry(EventApp app) {
		this.app = app;
		this.requestQueue = app.getRequestQueue();
		registerListeners();
	}

	private void registerListeners() {
		app.getPushManager().addListener(this);
		app.getBilling().addListener(this);
	}

	public final synchronized void registerEvent(Event event) {
		if (!event.hasLiveData()) {
			return;
		}
		
		// Registering again while an unregister is pending cancels that timer, so a quick
		// leave-and-return keeps the subscription instead of sending a removal.
		cancelUnregister(event);
		if (registeredEvents.contains(event)) {
			return;
		}

		// The event counts as registered before its request is sent or queued, so a second call
		// returns early even while it is still queued.
		registeredEvents.add(event);

		subscribeEvent(event);
	}

	public final synchronized void unregisterEvent(Event event) {
		if (!registeredEvents.contains(event)) {
			return;
		}

		UnregisterTimer unregisterTimer = new UnregisterTimer(this, event);
		// Timers are keyed by event id, which is how cancelUnregister finds them when the event is
		// registered again.
		unregisterTimers.put(event.getId(), unregisterTimer);

		if (isReady()) {
			unregisterTimer.start();
		} else {
			// Not ready yet: the timer waits unstarted in the map until flushPending starts it.
			registerListeners();
		}
	}

	private synchronized void subscribeEvent(Event event) {
		if (isReady()) {
			Subscription subscription = new Subscription(Product.LIVE_EVENTS, pushId, event, Subscription.TYPE_LIVE_DATA);
			sendSubscription(subscription);
		} else {
			queuedEvents.add(event);
			registerListeners();
		}
	}

	/**
	 * Both listeners ignore the outcome, so a failed request is not retried here.
	 */
	void sendSubscription(Subscription subscription) {
		SubscribeRequest subscribeRequest = new SubscribeRequest(subscription, new Response.Listener<Boolean>() {

			@Override
			public final void onResponse(Boolean response) {

			}
		}, new Response.ErrorListener() {

			@Override
			public final void onErrorResponse(VolleyError error) {
			}
		}, app);

		requestQueue.add(subscribeRequest);
	}

	final synchronized void cancelUnregister(Event event) {
		UnregisterTimer timer = unregisterTimers.remove(event.getId());
		if (timer != null) {
			timer.cancel();
		}
	}

	private synchronized void clearAll() {
		// Cancels pending unregisters; their events stay in registeredEvents.
		for (Enumeration<UnregisterTimer> e = unregisterTimers.elements(); e.hasMoreElements();) {
			e.nextElement().cancel();
		}
		unregisterTimers.clear();
		// Queued events were never sent, so registering them again has to queue them anew.
		registeredEvents.removeAll(queuedEvents);
		queuedEvents.clear();
	}

	private synchronized void flushPending() {
		if (isReady()) {
			// now that we've all we need, we can re-/start all pending unregister timers...
			for (Enumeration<UnregisterTimer> e = unregisterTimers.elements(); e.hasMoreElements();) {
				e.nextElement().start();
			}
			// ...and subscriptions
			for (Event event : queuedEvents) {
				// Being ready now, subscribeEvent sends instead of adding to queuedEvents, so the
				// loop never modifies the list it iterates.
				subscribeEvent(event);
			}
			queuedEvents.clear();
		}
	}

	private synchronized boolean isReady() {
		return pushId != null && liveTopic != null;
	}

	@Override
	public final void onPushIdAvailable(String pushId) {
		this.pushId = pushId;
		flushPending();
	}

	@Override
	public final void onPushFailed() {
		clearAll();
	}

	@Override
	public final void onInventoryLoaded(List<Product> available, List<Product> purchased) {
		// If LIVE_EVENTS is among the available products, pending work is dropped; otherwise the
		// topic is derived and the pending work is flushed.
		if (available.contains(Product.LIVE_EVENTS)) {
			clearAll();
		} else {
			// The topic is "subscription-" followed by the upper-case SHA-1 hex of the LIVE_EVENTS
			// purchase token.
			liveTopic = "subscription-" + HashUtil.sha1Hex(Product.LIVE_EVENTS.getPurchase().token);
			flushPending();
		}
	}

	@Override
	public final boolean keepsClientOpen() {
		return liveTopic != null;
	}

	@Override
	public final void onFailed() {
	}

	@Override
	public final void onPurchased(Product product) {
	}

}
