/*
 * Wires a SubscriptionDialogFragment by hand with the app, a set-up MainActivity and a handler
 * that records each retry's delay instead of running it. Four errors alternate with four false
 * answers through two listeners sharing that fragment. The test checks the doubling delays and the
 * failure dialog.
 */
package at.elravo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import at.elravo.events.core.AppTest;
import at.elravo.events.core.MainActivity;
import at.elravo.events.core.StringIds;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The subscription dialog's retries: errors and false answers double one shared delay, starting
 * from 500 ms, and past two minutes it gives up with a warning.
 */
public class SubscriptionRetryTest extends AppTest {

	@Test
	public void errorsAndFalseAnswersRetryWithADoublingDelayThenGiveUp() throws Exception {
		final List<Long> delays = new ArrayList<Long>();
		SubscriptionDialogFragment owner = new SubscriptionDialogFragment();
		owner.app = app;
		owner.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// postDelayed ends in sendMessageAtTime. Returning true without queueing records the delay
		// (target uptime minus now) while no retry runs.
		owner.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message message, long uptimeMillis) {
				// Every delayed post must be a retry task.
				assertTrue(message.getCallback() instanceof SubscriptionRetryTask);
				delays.add(uptimeMillis - SystemClock.uptimeMillis());
				return true;
			}
		};
		SubscriptionErrorListener errors = new SubscriptionErrorListener(owner, null);
		SubscriptionResponseListener answers = new SubscriptionResponseListener(owner, null);

		// Eight failures give only seven delays, 1000 doubling to 64000 ms. At the eighth, the
		// next delay would be 128000 ms, past two minutes, so the dialog posts no retry and warns
		// instead.
		for (int i = 0; i < 4; i++) {
			errors.onErrorResponse(new VolleyError());
			answers.onResponse(false);
		}

		assertEquals(Arrays.asList(1000L, 2000L, 4000L, 8000L, 16000L, 32000L, 64000L), delays);
		// The warning is looked up by its text in the latest dialog's view tree.
		assertTrue(waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				app.getString(StringIds.subscription_failed)) != null));
	}
}
