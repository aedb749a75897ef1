/*
 * One side of a match in JSON: the member id and integer points. DB_MEMBER_REMOTE holds the same
 * key string as the memberId mapping.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Opponent {

    public static final String DB_MEMBER_REMOTE = "member_id";

    @JsonProperty("member_id")
    private long memberId;
    @JsonProperty("points")
    private int points;

    public int getPoints() {
        return points;
    }

    public long getMemberId() {
        return memberId;
    }
}
