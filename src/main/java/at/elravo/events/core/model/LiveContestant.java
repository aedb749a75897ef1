/*
 * One side of a live match as sent in JSON: points and comment as strings plus a member id.
 * Hashing and equality rest on the member id alone.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveContestant {

    @JsonProperty("points")
    private String points;
    @JsonProperty("member")
    private long memberId;
    @JsonProperty("comment")
    private String comment;

    public String getComment() {
        return comment;
    }

    public String getPoints() {
        return points;
    }

    public long getMemberId() {
        return memberId;
    }

    /**
     * Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode does;
     * e.g. id 5 gives 31 + 5 = 36.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int)(memberId ^ (memberId >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LiveContestant other = (LiveContestant) obj;
        // Points and comment are not compared, so two contestants with the same id but different
        // scores are equal.
        if (memberId != other.memberId) {
            return false;
        }
        return true;
    }

}
