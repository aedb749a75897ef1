/*
 * Callback for receiving a selected or loaded Team.
 */
package at.elravo.listeners;

import at.elravo.events.core.model.Team;

public interface TeamListener {

	public void onTeam(Team team);

}
