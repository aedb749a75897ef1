/*
 * Live state of one match at a place: red and blue contestants, a comment, and category and event
 * ids. The three is...Different methods compare this update with an earlier one.
 * Event.addLiveMatch uses them to decide whether to keep the older match as previous, which links
 * successive updates on a place into a chain.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveMatch {

    @JsonProperty("place")
    private String place;
    @JsonProperty("red")
    private LiveContestant red;
    @JsonProperty("blue")
    private LiveContestant blue;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("category")
    private long categoryId;
    @JsonProperty("event")
    private String eventId;

    /**
     * Not mapped from JSON. It is set by the caller to the older update on the same place, so
     * getPrevious can be followed back.
     */
    private LiveMatch previous;

    public String getPlace() {
        return place;
    }

    public String getComment() {
        return comment;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getEventId() {
        return eventId;
    }

    public LiveContestant getRed() {
        return red;
    }

    public LiveContestant getBlue() {
        return blue;
    }

    public void setPrevious(LiveMatch previous) {
        this.previous = previous;
    }

    public LiveMatch getPrevious() {
        return previous;
    }

    public boolean hasRed() {
        return red != null;
    }

    public boolean hasBlue() {
        return blue != null;
    }

    /**
     * Returns false only when neither match has any contestant, or when both have equal red ids
     * and their blues are either both missing or have equal ids. A null other returns true.
     */
    public boolean isContestantsDifferent(LiveMatch other) {
        if (other != null) {
            if ((other.red == null && red == null) && (other.blue == null && blue == null)) {
                return false;
            }
            // Example: red ids 7 and 7, with blue present only in other. Then blue.getMemberId()
            // throws, so the result is true.
            try {
                if (other.red.getMemberId() == red.getMemberId()) {
                    if ((other.blue == null && blue == null) || other.blue.getMemberId() == blue.getMemberId()) {
                        return false;
                    }
                }
            } catch (NullPointerException e) {
                // a contestant missing on one side counts as different
            }
            return true;
        }
        return true;
    }

    /**
     * Compares red points, then blue points, as strings. Returns true when a contestant or its
     * points exist on one side only, when the point strings differ, or when other is null.
     */
    public boolean isPointsDifferent(LiveMatch other) {
        if (other != null) {
            if ((other.red == null && red != null)
                    || (other.red != null && red == null)
                    || (red != null && other.red.getPoints() == null && red.getPoints() != null)
                    || (red != null && other.red.getPoints() != null && red.getPoints() == null)
                    || (red != null && !(other.red.getPoints() == null && red.getPoints() == null)
                            && !other.red.getPoints().equals(red.getPoints()))
                    || (other.blue == null && blue != null)
                    || (other.blue != null && blue == null)
                    || (other.blue == null && blue == null)
                    || (other.blue.getPoints() == null && blue.getPoints() != null)) {
                return true;
            }
            if (other.blue.getPoints() != null && blue.getPoints() == null) {
                return true;
            }
            // Here both blue points are null or both are set.
            if (other.blue.getPoints() == null || other.blue.getPoints().equals(blue.getPoints())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares comments by value, null-aware: both null counts as the same and one null as
     * different. A null other also counts as different.
     */
    public boolean isCommentDifferent(LiveMatch other) {
        if (other != null) {
            if ((other.comment != null && comment == null)
                    || (other.comment == null && comment != null)) {
                return true;
            }
            if (other.comment == null && comment == null) {
                return false;
            }
            if (other.comment.equals(comment)) {
                return false;
            }
        }
        return true;
    }

}
