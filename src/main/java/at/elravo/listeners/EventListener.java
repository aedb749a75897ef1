/*
 * Callback for receiving a selected or loaded Event.
 */
package at.elravo.listeners;

import at.elravo.events.core.model.Event;

public interface EventListener {

	public void onEvent(Event event);

}
