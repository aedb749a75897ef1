/*
 * Handles the purchase button of the dialog that SubscriptionController shows when no live-events
 * subscription is found, and starts a purchase of that product from the controller's activity.
 */
package at.elravo.navigation;

import android.content.DialogInterface;

import at.elravo.events.core.model.Product;

final class SubscribeClickListener implements DialogInterface.OnClickListener {
    final SubscriptionController controller;

    SubscribeClickListener(SubscriptionController controller) {
        super();
        this.controller = controller;
    }

    @Override public final void onClick(DialogInterface dialog, int id) {
        controller.app.getBilling().purchase(Product.LIVE_EVENTS, controller.activity);
    }
}
