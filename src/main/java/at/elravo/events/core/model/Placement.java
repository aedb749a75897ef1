/*
 * A placing of one member, with rank and member id read from JSON. The Result and Participant
 * links are ignored by JSON and are attached through their setters. They stay null until something
 * calls setResult and setEntry.
 */
package at.elravo.events.core.model;

import at.elravo.entry.Participant;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Placement {

    @JsonProperty("member_id")
    private long memberId;
    @JsonProperty("placement")
    private long placement;
    @JsonIgnore
    private Result result;
    @JsonIgnore
    private Participant entry;

    public long getMemberId() {
        return memberId;
    }

    public long getPlacement() {
        return placement;
    }

    public Result getResult() {
        return result;
    }

    public Participant getEntry() {
        return entry;
    }

    public void setEntry(Participant entry) {
        this.entry = entry;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
