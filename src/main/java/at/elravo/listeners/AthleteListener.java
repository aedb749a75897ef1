/*
 * Callback for receiving a selected or loaded Athlete.
 */
package at.elravo.listeners;

import at.elravo.events.core.model.Athlete;

public interface AthleteListener {

	public void onAthlete(Athlete athlete);

}
