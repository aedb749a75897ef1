package at.elravo.listeners;

import at.elravo.events.core.model.Event;

/**
 * Callback for the event info page's reminders and live data buttons.
 */
public interface EventChangeListener {

	public void onRemindersClicked(Event event);

	public void onLiveDataClicked(Event event);

}
