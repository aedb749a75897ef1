/*
 * Callback for receiving a selected or loaded Club.
 */
package at.elravo.listeners;

import at.elravo.events.core.model.Club;

public interface ClubListener {

	public void onClub(Club item);

}
