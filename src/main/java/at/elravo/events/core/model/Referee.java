/*
 * Reports its participant type as Referee and otherwise behaves as APerson, read from JSON with
 * unknown fields ignored.
 */
package at.elravo.events.core.model;

import at.elravo.entry.ParticipantType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Referee extends APerson {

	@Override
	public ParticipantType getType() {
		return ParticipantType.Referee;
	}
}
