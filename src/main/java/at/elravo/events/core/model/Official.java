/*
 * A person of official type with a list of function names from JSON. getType returns
 * ParticipantType.Official, so callers can tell officials apart from other APerson kinds.
 */
package at.elravo.events.core.model;

import at.elravo.entry.ParticipantType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Official extends APerson {

    @JsonProperty("functions")
    private List<String> functions;

    public List<String> getFunctions() {
        return functions;
    }

    @Override
    public ParticipantType getType() {
        return ParticipantType.Official;
    }

}
