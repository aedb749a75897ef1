/*
 * Callback with overloads for a Participant result or a ParticipantType.
 */
package at.elravo.listeners;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;

public interface ResultListener {

	public void onResult(Participant person);

	public void onResult(ParticipantType type);

}
