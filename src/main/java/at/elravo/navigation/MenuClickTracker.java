/*
 * Wraps the menu's SubscriptionListener so that each menu click is reported to analytics: every
 * call is first passed on to the delegate and then sent as a "ui"/"menu_click" event. The label is
 * "event" for event clicks and the item's key for menu items; no value is sent.
 */
package at.elravo.navigation;

import at.elravo.entry.MainMenuItem;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.SubscriptionListener;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

final class MenuClickTracker implements SubscriptionListener {
    final MenuListController owner;
    private EasyTracker tracker;
    private SubscriptionListener delegate;

    public MenuClickTracker(MenuListController controller, EasyTracker tracker, SubscriptionListener delegate) {
        owner = controller;
        this.tracker = tracker;
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(Event event) {
        delegate.onEvent(event);
        tracker.send(MapBuilder.createEvent("ui", "menu_click", "event", null).build());
    }

    @Override
    public final void onMenuItem(MainMenuItem item) {
        delegate.onMenuItem(item);
        tracker.send(MapBuilder.createEvent("ui", "menu_click", item.getKey(), null).build());
    }
}
