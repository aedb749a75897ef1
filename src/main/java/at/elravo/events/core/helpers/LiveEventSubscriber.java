/*
 * When inventory loads and LIVE_EVENTS has been purchased, requests the subscriptions stored under
 * the live topic. The private constructor means instances come only from start, which hands the
 * new listener to billing. sendSubscription forwards a non-null EventSubscription to the event
 * store and ignores null. Both response listeners are empty, so the fetched list is not used in
 * this class.
 */
package at.elravo.events.core.helpers;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.model.EventSubscription;
import at.elravo.events.core.model.Product;
import at.elravo.requests.SubscriptionsRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Locale;

public class LiveEventSubscriber implements InventoryListener {


    static final String TAG = LiveEventSubscriber.class.getSimpleName();
    private EventApp app;

    public static void start(EventApp app) {
        app.getBilling().addListener(new LiveEventSubscriber(app));
    }

    public static void sendSubscription(EventApp app, EventSubscription subscription) {
        if (subscription != null) {
            app.getEventStore().updateSubscription(subscription);
        }
    }

    private LiveEventSubscriber(EventApp app) {
        this.app = app;
    }

    @Override
    public final void onInventoryLoaded(List<Product> available, List<Product> purchased) {
        if (purchased.contains(Product.LIVE_EVENTS)) {
            // The hex digest is lower-cased here, so a digest starting "A1B2" yields a topic
            // starting "subscription-a1b2".
            final String liveTopic = "subscription-" + HashUtil.sha1Hex(Product.LIVE_EVENTS.getPurchase().token).toLowerCase(Locale.US);

            SubscriptionsRequest allSubsRequest = new SubscriptionsRequest(liveTopic, new Response.Listener<List<EventSubscription>>() {
                @Override
                public void onResponse(List<EventSubscription> response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, app);
            // The request runs asynchronously on the app's shared Volley queue.
            app.getRequestQueue().add(allSubsRequest);
        }
    }

    @Override
    public final boolean keepsClientOpen() {
        // Returns true unconditionally, unlike LiveEventRegistry and PushRegistrar, whose answer
        // depends on their state.
        return true;
    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onPurchased(Product product) {
    }
}
