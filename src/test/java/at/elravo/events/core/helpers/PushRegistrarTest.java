package at.elravo.events.core.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import at.elravo.events.core.AppTest;

import com.android.vending.billing.AppStore;

import org.junit.Test;

/**
 * PushRegistrar tells the server the push id once per app version, and only when live events are
 * bought.
 */
public class PushRegistrarTest extends AppTest {

	@Test
	public void aBoughtAppRegistersItsPushIdOncePerVersion() throws Exception {
		AppStore.addPurchaseForTest(app, "live_events");
		SharedPreferences stored = app.getSharedPreferences("PushRegistrar", Context.MODE_PRIVATE);
		// Buying causes one registration and stores the version it was made for.
		assertTrue(waitFor(() -> registrations() == 1 && stored.contains("version")));

		PushRegistrar.register(app);
		// Settling first means a wrongly queued second registration would be counted.
		settle();
		assertEquals(1, registrations());

		// A stored version below the current one counts as a new version, so the app registers
		// again.
		stored.edit().putInt("version", app.getVersionCode() - 1).commit();
		PushRegistrar.register(app);
		assertTrue(waitFor(() -> registrations() == 2));
	}

	@Test
	public void anUnpaidAppRegistersNothing() throws Exception {
		assertTrue(waitFor(() -> app.getLiveEventRegistry().pushId != null));
		// A push id appears even without a purchase. Settling gives any request time to arrive
		// before counting.
		settle();

		assertEquals(0, registrations());
	}

	private long registrations() {
		return server.posted().stream().filter(p -> p.path("type").asText().equals("registration")).count();
	}

	/** Lets a request that the app might have queued reach the server. */
	private static void settle() throws Exception {
		// Ten rounds of 50 ms give a queued request about half a second to arrive.
		for (int i = 0; i < 10; i++) {
			waitFor(() -> true);
			Thread.sleep(50);
		}
	}
}
