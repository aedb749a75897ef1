/*
 * Runs the check behind subscribing to an event's live data. subscribe or showLiveData stores the
 * event, shows progress and registers with the push manager; once a push token arrives, the
 * controller joins the billing listeners and waits for the inventory. If the live-events
 * subscription is owned, it opens the live screen or the subscription dialog. If it is not owned,
 * it offers a purchase, and a completed purchase also leads to the dialog. A billing failure or a
 * reset clears the event and releases billing.
 */
package at.elravo.navigation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

import at.elravo.events.core.ABaseActivity;
import at.elravo.events.core.LiveActivity;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.app.PushListener;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Product;
import at.elravo.fragments.SubscriptionDialogFragment;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class SubscriptionController implements InventoryListener, PushListener {
    private static final String TAG = SubscriptionController.class.getSimpleName();
    ABaseActivity activity;
    EventApp app;
    private Event event;
    private Handler handler;
    /**
     * Holds the push token from onPushIdAvailable, which is passed on to the subscription dialog.
     */
    private String productId;
    /**
     * Decides what an owned subscription leads to: true opens LiveActivity, false shows the
     * subscription dialog.
     */
    private boolean liveRequested;

    public SubscriptionController(ABaseActivity activity) {
        this.activity = activity;
        app = activity.getEventApp();
        handler = new Handler();
    }

    public final void subscribe(Event event) {
        this.event = event;
        liveRequested = false;
        checkPurchases();
    }

    public final void showLiveData(Event event) {
        this.event = event;
        liveRequested = true;
        checkPurchases();
    }

    private void checkPurchases() {
        activity.showProgress();
        app.getPushManager().register(this);
    }


    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return app.getBilling().handleActivityResult(requestCode, resultCode, intent);
    }

    @Override public final void onPushIdAvailable(String token) {
        // The token is stored before the billing listener is added, so it is already set by the
        // time the subscription dialog can be shown.
        productId = token;
        app.getBilling().addListener(this);
    }

    @Override public final void onInventoryLoaded(List<Product> products, List<Product> subscriptions) {
        activity.showProgress();
        for (Product subscription : subscriptions) {
            if (subscription.equals(Product.LIVE_EVENTS)) {
                if (liveRequested) {
                    activity.startActivity(LiveActivity.createIntent(activity, event));
                } else {
                    showSubscriptionDialog();
                }
                // Returns once the subscription is found, so the purchase prompt below appears
                // only when no subscription equals LIVE_EVENTS, which includes an empty list.
                return;
            }
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(StringIds.purchase_required);
        alertDialog.setMessage(StringIds.purchase_explain);
        alertDialog.setPositiveButton(StringIds.purchase, new SubscribeClickListener(this));
        alertDialog.show();
    }

    private void showSubscriptionDialog() {
        SubscriptionDialogFragment.newInstance(event, productId).show(activity.getSupportFragmentManager(), "subscription_dialog");
    }

    @Override public final void onFailed() {
        app.getBilling().setUp();
        abort();
    }

    private void abort() {
        event = null;
        activity.hideProgress();
        activity.showWarning(StringIds.subscription_failed);
        app.getBilling().release();
    }

    @Override
    public final void onPurchased(Product subscription) {
        activity.showProgress();
        app.getTracker().send(MapBuilder.createEvent("purchase", "subscribe", "live", 1L).build());
        showSubscriptionDialog();
    }

    public final void reset() {
        event = null;
        app.getBilling().release();
    }

    @Override public final boolean keepsClientOpen() {
        // True exactly when no event is held: before any request, and after abort or reset.
        return event == null;
    }

    @Override public final void onPushFailed() {
        activity.showWarning(StringIds.push_error);
    }
}
