package at.elravo.listeners;

import at.elravo.entry.MainMenuItem;

/**
 * Event callback that also receives the drawer's menu items.
 */
public interface SubscriptionListener extends EventListener {

	public void onMenuItem(MainMenuItem item);

}
