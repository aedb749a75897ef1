package at.elravo.listeners;

import at.elravo.events.core.model.Event;

/**
 * Callback for events added to or removed from a collection.
 */
public interface EventChangeListener {

	public void onEventAdded(Event event);

	public void onEventRemoved(Event event);

}
