package at.elravo.listeners;

import at.elravo.entry.MainMenuItem;

/**
 * Event callback that also receives subscription menu items.
 */
public interface SubscriptionListener extends EventListener {

	public void onSubscription(MainMenuItem item);

}
