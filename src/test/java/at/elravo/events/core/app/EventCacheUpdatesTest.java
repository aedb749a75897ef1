package at.elravo.events.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.EventSubscription;
import at.elravo.events.core.model.LiveMatch;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Updates of the event cache: reminder subscriptions (one per event, an update without day or week
 * removes it, a new cache reads back what the last one stored) and live data kept over a new copy
 * of the event from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCacheUpdatesTest {

	private final EventApp app = (EventApp) RuntimeEnvironment.getApplication();

	@Test
	public void anUpdateReplacesTheEventsSubscriptionAndOneWithoutDaysRemovesIt() throws Exception {
		EventCache cache = app.getEventStore();
		Event open = event("open");
		Event cup = event("cup");
		cache.saveEvent(open);
		cache.updateSubscription(new EventSubscription("open", Arrays.asList("day")));
		// "cup" is never saved to the cache. Its subscription is stored but left out of the
		// subscribed events.
		cache.updateSubscription(new EventSubscription("cup", Arrays.asList("day")));
		// A second update for the same event replaces the first, so "day" is no longer set.
		cache.updateSubscription(new EventSubscription("open", Arrays.asList("week")));

		assertTrue(cache.getSubscription(open).isWeek());
		assertFalse(cache.getSubscription(open).isDay());
		// only events in the cache are listed
		assertEquals(Collections.singletonList(open), cache.getSubscribedEvents());

		// "remove" names neither day nor week, so the subscription is dropped.
		cache.updateSubscription(new EventSubscription("open", Arrays.asList("remove")));
		cache.updateSubscription(new EventSubscription("cup", Arrays.asList("remove")));

		assertNull(cache.getSubscription(open));
		assertTrue(cache.getSubscribedEvents().isEmpty());
		// A new cache reads from storage, so the removal for cup must have been stored, even
		// though cup was never cached.
		assertNull(new EventCache(app).getSubscription(cup));
	}

	@Test
	public void theServersNewCopyOfAnEventKeepsItsLiveData() throws Exception {
		EventCache cache = app.getEventStore();
		cache.saveEvent(event("open"));
		cache.addLiveMatch(app.getJsonMapper().readValue("{\"event\":\"open\",\"place\":\"Tatami 1\"}", LiveMatch.class));

		// The new copy carries no live matches, yet the live match added before must survive the
		// save.
		cache.saveEvent(event("open"));

		assertEquals("Tatami 1", cache.getEvent("open").getLiveMatchList().get(0).getPlace());
	}

	private Event event(String id) throws Exception {
		// These events hold only an id and a title, with no dates.
		return app.getJsonMapper().readValue("{\"_id\":\"" + id + "\",\"title\":\"" + id + "\"}", Event.class);
	}
}
