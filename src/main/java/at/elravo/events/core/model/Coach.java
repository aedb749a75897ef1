/*
 * A person whose participant type is Coach and that otherwise behaves like APerson, with unknown
 * JSON fields ignored.
 */
package at.elravo.events.core.model;

import at.elravo.entry.ParticipantType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Coach extends APerson {

    @Override
    public ParticipantType getType() {
        return ParticipantType.Coach;
    }
}
