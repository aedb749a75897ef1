package at.elravo.events.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import at.elravo.events.core.model.Event;
import at.elravo.requests.RecentEventsRequest;
import at.elravo.requests.SubscribeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application starts: it reads its settings and builds its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class EventAppTest {

	@Test
	public void startsWithTheSettingsOfRawApp() {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();

		String recent = new RecentEventsRequest(null, null, app).getUrl();
		assertTrue(recent, recent.startsWith("http://127.0.0.1:18084/events/_design/app/_view/recent_v2?startkey=[\"karate\","));
		assertEquals("http://127.0.0.1:18084/push/subscribe/", new SubscribeRequest(null, null, null, app).getUrl());
	}

	@Test
	public void aNewCacheReadsBackTheSavedEvent() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		Event event = app.getJsonMapper().readValue("{\"_id\":\"ev1\",\"title\":\"Open 2027\",\"start\":\"2027-02-01\","
				+ "\"end\":\"2027-02-02\",\"location\":{\"name\":\"Hall\",\"latitude\":48.2,\"longitude\":16.4},"
				+ "\"clubs\":[{\"club_id\":7,\"name\":\"Club A\",\"athletes\":[{\"member_id\":3,\"first\":\"Ann\",\"last\":\"Berg\"}]}]}", Event.class);
		app.getEventStore().saveEvent(event);

		Event read = new EventCache(app).getEvent("ev1");

		assertNotSame(event, read);
		assertEquals(event, read);
		assertEquals("Open 2027", read.getTitle());
		assertEquals(48.2, read.getLocation().getLatitude(), 0);
		assertEquals("Club A", read.getClubs().get(0).getName());
	}
}
