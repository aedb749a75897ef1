/*
 * Callback for receiving a selected or loaded APerson.
 */
package at.elravo.listeners;

import at.elravo.events.core.model.APerson;

public interface PersonListener {

	public void onPerson(APerson person);

}
