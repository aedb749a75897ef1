/*
 * Holds a subscription's event id and its list of data strings, as read from or written to JSON.
 * isWeek and isDay scan that list for the week and day markers defined on Subscription.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventSubscription {

    @JsonProperty("event")
    private String eventId;
    @JsonProperty("data")
    private List<String> data;

    public EventSubscription() { }

    public EventSubscription(String eventId, List<String> data) {
        this();
        this.eventId = eventId;
        this.data = data;
    }

    /**
     * Requires data to be set. Returns true on the first entry equal to the week marker.
     */
    public boolean isWeek() {
        for (String s : data) {
            if (s.equals(Subscription.DATA_WEEK)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDay() {
        for (String s : data) {
            if (s.equals(Subscription.DATA_DAY)) {
                return true;
            }
        }
        return false;
    }

    public String getEventId() {
        return eventId;
    }
}
