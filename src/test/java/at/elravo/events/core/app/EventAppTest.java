/*
 * Starts the Robolectric application and checks what it builds. Request URLs must come from its
 * settings. The shared JSON mapper must parse dates correctly when several threads use it at once.
 * An event saved through the event store must be read back equal by a new EventCache.
 */
package at.elravo.events.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Timetable;
import at.elravo.requests.RecentEventsRequest;
import at.elravo.requests.SubscribeRequest;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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

		// The requests are built with null arguments only to read their URLs, which the app's
		// settings determine.
		String recent = new RecentEventsRequest(null, null, app).getUrl();
		assertTrue(recent, recent.startsWith("http://127.0.0.1:18084/events/_design/app/_view/recent_v2?startkey=[\"karate\","));
		assertEquals("http://127.0.0.1:18084/push/subscribe/", new SubscribeRequest(null, null, null, app).getUrl());
	}

	@Test
	public void datesReadOnSeveralThreadsAtOnceStayRight() throws Exception {
		ObjectMapper mapper = ((EventApp) RuntimeEnvironment.getApplication()).getJsonMapper();
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<String>> read = new ArrayList<>();
		// The 2000 dates cycle through months 1 to 12, days 1 to 28, hours and minutes; for
		// example, i = 13 gives 2027-02-14 13:13:00.000.
		for (int i = 0; i < 2000; i++) {
			String start = String.format("2027-%02d-%02d %02d:%02d:00.000", i % 12 + 1, i % 28 + 1, i % 24, i % 60);
			read.add(threads.submit(() -> {
				Timetable entry = mapper.readValue("{\"start\":\"" + start + "\"}", Timetable.class);
				// A date that comes back unchanged yields an empty result; otherwise the input is
				// returned, so the failing assert shows which date broke.
				return start.equals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(entry.getStart())) ? "" : start;
			}));
		}
		for (Future<String> wrong : read) {
			assertEquals("", wrong.get());
		}
		threads.shutdown();
	}

	@Test
	public void aNewCacheReadsBackTheSavedEvent() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		Event event = app.getJsonMapper().readValue("{\"_id\":\"ev1\",\"title\":\"Open 2027\",\"start\":\"2027-02-01\","
				+ "\"end\":\"2027-02-02\",\"location\":{\"name\":\"Hall\",\"latitude\":48.2,\"longitude\":16.4},"
				+ "\"clubs\":[{\"club_id\":7,\"name\":\"Club A\",\"athletes\":[{\"member_id\":3,\"first\":\"Ann\",\"last\":\"Berg\"}]}]}", Event.class);
		app.getEventStore().saveEvent(event);

		// A new EventCache has no event in memory, so the event must come from what saveEvent
		// stored.
		Event read = new EventCache(app).getEvent("ev1");

		// The event read back is a different object from the one saved but equal to it.
		assertNotSame(event, read);
		assertEquals(event, read);
		assertEquals("Open 2027", read.getTitle());
		assertEquals(48.2, read.getLocation().getLatitude(), 0);
		assertEquals("Club A", read.getClubs().get(0).getName());
	}
}
