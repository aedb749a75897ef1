/*
 * A club read from JSON, with its id, full and short name, optional location, and lists of
 * athletes, teams, coaches, referees and officials. Any of those lists is null when the input
 * omits it, and the has methods treat null and empty the same way. The owning event is linked
 * afterwards through setEvent, which toBundle needs. Equality and hash use only the id and exact
 * class. fromBundle resolves the club again through EventCache from the event id and club id.
 */
package at.elravo.events.core.model;

import android.os.Bundle;

import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Club {
    private static final String EXTRA_EVENT = "at.elravo.events.karate.model.Club.EXTRA_EVENT";
    private static final String EXTRA_ID = "at.elravo.events.karate.model.Club.EXTRA_ID";

    @JsonProperty("club_id")
    private long id;

    @JsonProperty("name")
    private String name;
    @JsonProperty("short")
    private String shortName;

    @JsonProperty("athletes")
    private List<Athlete> athletes;
    @JsonProperty("teams")
    private List<Team> teams;
    @JsonProperty("coaches")
    private List<Coach> coaches;
    @JsonProperty("referees")
    private List<Referee> referees;
    @JsonProperty("officials")
    private List<Official> officials;

    @JsonProperty("location")
    private Location location;

    private Event event;

    /**
     * Private, so instances come only from Jackson deserialization or from code inside this class.
     */
    private Club() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<Athlete> getAthletes() {
        return athletes;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public List<Coach> getCoaches() {
        return coaches;
    }

    public List<Referee> getReferees() {
        return referees;
    }

    public List<Official> getOfficials() {
        return officials;
    }

    public boolean hasAthletes() {
        // Guards against a missing "athletes" key, which leaves the field null; the sibling has
        // methods follow the same pattern for their lists.
        return athletes != null && athletes.size() > 0;
    }

    public boolean hasTeams() {
        return teams != null && teams.size() > 0;
    }

    public boolean hasCoaches() {
        return coaches != null && coaches.size() > 0;
    }

    public boolean hasReferees() {
        return referees != null && referees.size() > 0;
    }

    public boolean hasOfficials() {
        return officials != null && officials.size() > 0;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // For club id 12 the hash is 31 + 12 = 43; the high 32 bits only matter for ids above the
        // int range.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, then compares ids alone; names and lists play no part in
        // equality.
        if (getClass() != obj.getClass())
            return false;
        Club other = (Club) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public Location getLocation() {
        return location;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        // The event must be set through setEvent first, or this throws NullPointerException.
        b.putString(EXTRA_EVENT, event.getId());
        b.putLong(EXTRA_ID, id);
        return b;
    }

    public static Club fromBundle(Bundle extras, EventCache eventCache) {
        // Reads the same two keys that toBundle writes; a Bundle built elsewhere must use these
        // key strings.
        return eventCache.getClub(eventCache.getEvent(extras.getString(EXTRA_EVENT)), extras.getLong(EXTRA_ID));
    }
}
