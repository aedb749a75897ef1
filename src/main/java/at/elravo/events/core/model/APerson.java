/*
 * Abstract base for people taking part in an event, filled from JSON by Jackson and identified by
 * a numeric id. Equality and hash use only the id and the exact runtime class, so an Athlete and a
 * Coach with the same id are never equal. toBundle writes only a lookup key: the type, the event
 * id of the person's club and the id. fromBundle hands that key back to EventCache, so setClub,
 * with a club whose event is set, must come before toBundle. The display name is built once, on
 * first use, by the inner Formatter.
 */
package at.elravo.events.core.model;

import android.os.Bundle;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class APerson implements Participant {
    private static final String EXTRA_TYPE = "at.elravo.events.karate.model.APerson.EXTRA_TYPE";
    private static final String EXTRA_ID = "at.elravo.events.karate.model.APerson.EXTRA_ID";
    private static final String EXTRA_EVENT = "at.elravo.events.karate.model.APerson.EXTRA_EVENT";

    @JsonProperty("member_id")
    private long id;

    @JsonProperty("first")
    private String firstName;

    @JsonProperty("last")
    private String lastName;

    @JsonProperty("image")
    private String imageUrl;

    private Club club;

    private Formatter formatter;

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean hasImage() {
        // A null, empty or whitespace-only URL counts as no image; for example "  " trims to ""
        // and gives false.
        return getImageUrl() != null && ! getImageUrl().trim().equals("");
    }

    public void setClub(Club club) {
        this.club = club;
    }

    @Override
    public Club getClub() {
        return club;
    }

    public Formatter formatter() {
        // Created on first call and then reused, so a name captured here does not follow later
        // changes to the fields. getName goes through this method, so a subclass override also
        // decides which formatter supplies the name.
        formatter = formatter == null ? new Formatter() : formatter;
        return formatter;
    }

    @Override
    public String getName() {
        return formatter().getName();
    }

    @Override
    public abstract ParticipantType getType();

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves; for id 5 the result
        // is 31 * 1 + 5 = 36.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes keeps the relation symmetric across subclasses: persons of
        // different subclasses never match, even with equal ids.
        if (getClass() != obj.getClass())
            return false;
        APerson other = (APerson) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TYPE, getType());
        // Needs a club, and that club's event, to be set already; otherwise this chain throws
        // NullPointerException.
        bundle.putString(EXTRA_EVENT, getClub().getEvent().getId());
        bundle.putLong(EXTRA_ID, id);

        return bundle;
    }

    public static final APerson fromBundle(Bundle bundle, EventCache cache) {
        ParticipantType type = (ParticipantType) bundle.getSerializable(EXTRA_TYPE);
        // The Bundle holds no person data, only the key written by toBundle, so the result is
        // whatever the cache returns for that event, type and id.
        return cache.getPerson(cache.getEvent(bundle.getString(EXTRA_EVENT)), type, bundle.getLong(EXTRA_ID));
    }

    /**
     * Non-static, so it reads the enclosing person's names; the name is "last first", for example
     * last "B" and first "A" give "B A". A null part shows up as "null" by Java string
     * concatenation.
     */
    public class Formatter {
        private String name;

        public Formatter() {
            this.name = getLastName() + " " + getFirstName();
        }

        public String getName() {
            return this.name;
        }
    }
}
