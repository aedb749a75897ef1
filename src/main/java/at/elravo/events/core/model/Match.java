/*
 * A match between blue and red opponents read from JSON, with its ordering and its empty and final
 * flags. The two Participant entries are kept out of JSON and are set only through their setters,
 * so they stay null until a caller assigns them.
 */
package at.elravo.events.core.model;

import at.elravo.entry.Participant;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Match {

    @JsonProperty("ordering")
    private long ordering;
    @JsonProperty("empty")
    private boolean empty;
    @JsonProperty("final")
    private boolean isFinal;
    @JsonProperty("blue")
    private Opponent blue;
    @JsonProperty("red")
    private Opponent red;
    @JsonIgnoreProperties
    private Round round;
    @JsonIgnore
    private Participant blueEntry;
    @JsonIgnore
    private Participant redEntry;

    public void setRound(Round round) {
        this.round = round;
    }

    public long getOrdering() {
        return ordering;
    }

    /**
     * Null when the JSON gave no red object. hasBlue does the same test for blue.
     */
    public boolean hasRed() {
        return red != null;
    }

    public Opponent getBlue() {
        return blue;
    }

    public Opponent getRed() {
        return red;
    }

    public boolean hasBlue() {
        return blue != null;
    }

    public Participant getRedEntry() {
        return redEntry;
    }

    public void setRedEntry(Participant redEntry) {
        this.redEntry = redEntry;
    }

    public Participant getBlueEntry() {
        return blueEntry;
    }

    public void setBlueEntry(Participant blueEntry) {
        this.blueEntry = blueEntry;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isFinal() {
        return isFinal;
    }

}
