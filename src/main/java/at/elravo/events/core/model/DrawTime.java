/*
 * Holds a category id and a numeric time read from JSON, plus a Time object attached through
 * setTime. setTime fills linkedTime, not the time field, so getTime always returns the raw JSON
 * value. Equality and hash use only the category and time values.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawTime {

    @JsonProperty("category")
    private long category;

    @JsonProperty("time")
    private long time;

    /**
     * Not part of equals or hashCode, so two DrawTimes with the same category and time match
     * whatever Time is linked.
     */
    private Time linkedTime;

    public void setTime(Time t) {
        this.linkedTime = t;
    }

    public long getCategory() {
        return category;
    }

    public long getTime() {
        return time;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines both values in order; category 2 and time 3 give (31 + 2) * 31 + 3 = 1026.
        result = prime * result + (int) (category ^ (category >>> 32));
        result = prime * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DrawTime other = (DrawTime) obj;
        if (category != other.category)
            return false;
        if (time != other.time)
            return false;
        return true;
    }
}
