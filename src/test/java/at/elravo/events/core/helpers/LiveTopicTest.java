/*
 * Uses the server and the app set up by AppTest. After a live_events purchase, it checks that
 * LiveEventRegistry delays an unregister, so that a quick re-register leaves the server's live
 * subscription in place with one live_data post. It also checks that LiveEventSubscriber.start
 * copies a subscription already posted to the server into the EventCache.
 */
package at.elravo.events.core.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.elravo.events.core.AppTest;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.model.Subscription;
import at.elravo.requests.SubscribeRequest;

import com.android.vending.billing.AppStore;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live topic of a bought app: LiveEventRegistry's delayed unsubscribe, and LiveEventSubscriber
 * loading the topic's reminders into the cache.
 */
public class LiveTopicTest extends AppTest {

	@Test
	public void registeringAgainWithinTheDelayKeepsTheLiveSubscription() throws Exception {
		AppStore.addPurchaseForTest(app, "live_events");
		LiveEventRegistry registry = app.getLiveEventRegistry();
		// The purchase counts as seen once the registry has a push id and keeps its client open;
		// until then registerEvent would not reach the server.
		assertTrue(waitFor(() -> registry.pushId != null && registry.keepsClientOpen()));
		Event event = event("{'_id':'open','live_matches':true}");

		registry.registerEvent(event);
		assertTrue(waitFor(() -> server.liveEvents(registry.pushId).contains("open")));
		registry.unregisterEvent(event);
		// Moves the main looper on 2.9 s, within the unregister's delay, and then registers again.
		// The next 10 s let any delayed task that is still queued run.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		registry.registerEvent(event);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Gives requests on other threads time to reach the server before the server is read.
		Thread.sleep(500);

		assertEquals(Collections.singletonList("open"), server.liveEvents(registry.pushId));
		// Exactly one live_data post shows that only the first registerEvent sent one.
		assertEquals(1, server.posted().stream().filter(p -> p.path("type").asText().equals("live_data")).count());
	}

	@Test
	public void theSubscriberLoadsTheTopicsRemindersIntoTheCache() throws Exception {
		AppStore.addPurchaseForTest(app, "live_events");
		assertTrue(waitFor(() -> app.getLiveEventRegistry().keepsClientOpen()));
		Event event = event("{'_id':'open'}");
		// Posts a week subscription straight through the request queue, past the cache, so the
		// cache starts without it.
		app.getRequestQueue().add(new SubscribeRequest(new Subscription(Product.LIVE_EVENTS, app.getLiveEventRegistry().pushId, event, "subscription", "week"),
				response -> { }, error -> { }, app));
		assertTrue(waitFor(() -> server.posted().stream().anyMatch(p -> p.path("type").asText().equals("subscription"))));
		// The cache knows nothing of the posted subscription until the subscriber runs.
		assertNull(app.getEventStore().getSubscription(event));

		LiveEventSubscriber.start(app);

		assertTrue(waitFor(() -> app.getEventStore().getSubscription(event) != null && app.getEventStore().getSubscription(event).isWeek()));
	}

	private Event event(String json) throws Exception {
		// Lets tests write JSON with single quotes.
		return app.getJsonMapper().readValue(json.replace('\'', '"'), Event.class);
	}
}
