/*
 * Registers the device push id with the subscribe server when LIVE_EVENTS has been purchased, once
 * per app version while a push id is stored. The constructor reads the stored preferences and
 * listens for push and billing events only if no push id is stored or the stored version differs
 * from the running one. trySubscribe runs after either callback and proceeds once inventory has
 * loaded and a push id has arrived, in whichever order they come. The push id and version are
 * saved only after a successful response, so a failed registration happens again at the next
 * start.
 */
package at.elravo.events.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.app.PushListener;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.model.Subscription;
import at.elravo.requests.SubscribeRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class PushRegistrar implements InventoryListener, PushListener {

	static final String TAG = PushRegistrar.class.getSimpleName();
	/**
	 * True until the first inventory load, which trySubscribe waits for.
	 */
	private boolean subscriptionsPending = true;
	private boolean liveEventsEnabled = false;
	String pushId;
	EventApp app;
	SharedPreferences prefs;

	public static void register(EventApp app) {
		// The new instance is referenced only through the listeners its constructor may add.
		new PushRegistrar(app);
	}

	private PushRegistrar(EventApp app) {
		this.app = app;
		prefs = app.getSharedPreferences(PushRegistrar.class.getSimpleName(), Context.MODE_PRIVATE);
		// The empty default and the -1 version make a fresh install register, and a version change
		// forces a new registration.
		String pushId = prefs.getString("push_id", "");
		int version = prefs.getInt("version", -1);
		if (pushId.isEmpty() || version != app.getVersionCode()) {
			app.getPushManager().addListener(this);
			app.getBilling().addListener(this);
		}
	}

	private void trySubscribe() {
		if (subscriptionsPending || pushId == null) {
			return;
		}

		// the push id is only registered when live events were purchased
		if (liveEventsEnabled) {
			// A registration subscription carries no event, only the push id.
			Subscription subscription = new Subscription(Product.LIVE_EVENTS, pushId, null, Subscription.TYPE_REGISTER);

			SubscribeRequest request = new SubscribeRequest(subscription, new Response.Listener<Boolean>() {

				@Override
				public final void onResponse(Boolean response) {
					// commit writes synchronously, so the stored id and version match the server
					// registration before the next constructor check.
					prefs.edit()
							.putString("push_id", pushId)
							.putInt("version", app.getVersionCode())
							.commit();
				}
			}, new Response.ErrorListener() {

				@Override
				public final void onErrorResponse(VolleyError error) {
				}
			}, app);

			app.getRequestQueue().add(request);
		}
	}

	@Override
	public final boolean keepsClientOpen() {
		// True once inventory has loaded and a push id is known, the point at which trySubscribe
		// can act.
		return !subscriptionsPending && pushId != null;
	}

	@Override
	public final void onInventoryLoaded(List<Product> available, List<Product> purchased) {
		this.subscriptionsPending = false;
		if (purchased.contains(Product.LIVE_EVENTS)) {
			// Never reset to false, so a later inventory load without the product keeps
			// registration enabled.
			this.liveEventsEnabled = true;
		}
		trySubscribe();
	}

	@Override
	public final void onPushIdAvailable(String pushId) {
		this.pushId = pushId;
		trySubscribe();
	}

	@Override
	public final void onPushFailed() {
	}

	@Override
	public final void onFailed() {
	}

	@Override
	public final void onPurchased(Product product) {
	}
}
