/*
 * Live progress at one place as sent in JSON: the current time and matches left as strings, the
 * running category by name and id, the event id and the list of upcoming times.
 * Event.addLiveTimetable replaces entries by place, so place must be non-null for entries stored
 * there.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTimetable {

    @JsonProperty("place")
    private String place;
    @JsonProperty("actual_time")
    private String actualTime;
    @JsonProperty("matches_left")
    private String matchesLeft;
    @JsonProperty("running_category")
    private String runningCategory;
    @JsonProperty("running_category_id")
    private long runningCategoryId;
    @JsonProperty("event")
    private String eventId;
    @JsonProperty("times")
    private List<LiveTime> liveTimes;

    public String getActualTime() {
        return actualTime;
    }

    /**
     * Null when the JSON omits times. Each LiveTime needs setup before its derived getters return
     * values.
     */
    public List<LiveTime> getLiveTimes() {
        return liveTimes;
    }

    public String getMatchesLeft() {
        return matchesLeft;
    }

    public String getPlace() {
        return place;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRunningCategory() {
        return runningCategory;
    }

    public long getRunningCategoryId() {
        return runningCategoryId;
    }

}
