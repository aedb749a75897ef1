/*
 * A reminder entry read from JSON that pairs an event id with a reminder type.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Reminder {

    private final static String	DAY	    = "day";

    @JsonProperty("id")
    private String	eventId;
    @JsonProperty("type")
    private String	type;

    public String getEventId() {
        return eventId;
    }

    /**
     * True only when type is exactly "day". The comparison is case-sensitive.
     */
    public boolean isDay() {
        return type.equals(DAY);
    }
}
