package at.elravo.events.core.model;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model of an event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event {

    /**
     * Live lists older than this (30 minutes, 1800000 ms) since the last live update are dropped
     * by the live getters.
     */
    private static final long MAX_LIVE_AGE = 1800000; //in ms
    /**
     * Bundle key for the event id; only the id travels in a Bundle, and the event is looked up
     * again from the cache.
     */
    private static final String EXTRA_ID = "at.elravo.events.karate.model.Event.EVENT_ID";

    /**
     * Created lazily by formatter(EventApp) and then reused, so its strings reflect the data at
     * first use.
     */
    private EventFormatter formatter;

    /**
     * Built lazily by getTeams() from the clubs and cached; later changes to clubs are not
     * reflected.
     */
    private List<Team> teams;

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString(EXTRA_ID, getId());
        return b;
    }

    /**
     * Restores only by id: the result is whatever the cache holds for that id, which may be null
     * if it is not cached.
     */
    public static Event fromBundle(Bundle b, EventCache cache) {
        return cache.getEvent(b.getString(EXTRA_ID));
    }

    private int athleteCount = 0;
    private int teamCount = 0;
    private int coachCount = 0;
    private int refereeCount = 0;
    private int officialCount = 0;

    @JsonProperty("_id")
    private String id;

    @JsonProperty("carried_out")
    private boolean carriedOut;
    @JsonProperty("contact")
    private String contact;
    @JsonProperty("info_event")
    boolean isInfoEvent;
    @JsonProperty("international")
    private boolean international;
    @JsonProperty("cancelled")
    private boolean cancelled;
    @JsonProperty("start")
    private Date start;
    @JsonProperty("end")
    private Date end;
    @JsonProperty("title")
    String title;
    @JsonProperty("type")
    private String type;

    @JsonProperty("categories")
    private List<Category> categories;

    @JsonProperty("clubs")
    private List<Club> clubs;

    @JsonProperty("draws")
    private List<Draw> draws;

    @JsonProperty("livestreams")
    private List<Stream> streams;

    @JsonProperty("timetable")
    private List<Timetable> timeTable;

    @JsonProperty("results")
    private List<Result> results;

    @JsonProperty("hotels")
    private List<Hotel> hotels;

    @JsonProperty("registration")
    Registration registration;
    @JsonProperty("tickets")
    private String ticketsUrl;
    @JsonProperty("location")
    Location location;
    @JsonProperty("time")
    private Time time;

    /**
     * Wall-clock ms of the last addLiveMatch or addLiveTimetable call (or the deserialized value);
     * drives expiry of the live lists.
     */
    @JsonProperty("last_live_time")
    private long lastLiveTime;
    @JsonProperty("matches")
    private List<LiveMatch> liveMatchList;
    @JsonProperty("timetables")
    private List<LiveTimetable> liveTimetables;
    @JsonProperty("live_matches")
    private boolean liveMatches;
    @JsonProperty("live_timetable")
    private boolean liveTimetable;
    @JsonProperty("show_entries")
    private boolean showEntries;

    public int getAthleteCount() {
        return athleteCount;
    }

    public boolean isShowEntries() {
        return showEntries;
    }

    public void setAthleteCount(int athleteCount) {
        this.athleteCount = athleteCount;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public int getCoachCount() {
        return coachCount;
    }

    public void setCoachCount(int coachCount) {
        this.coachCount = coachCount;
    }

    public int getRefereeCount() {
        return refereeCount;
    }

    public void setRefereeCount(int refereeCount) {
        this.refereeCount = refereeCount;
    }

    public void setOfficialCount(int officialCount) {
        this.officialCount = officialCount;
    }

    public int getOfficialCount() {
        return officialCount;
    }

    /**
     * Get event id.
     * @return the id of this event
     */
    public String getId() {
        return id;
    }

    /**
     * Get event carried out.
     * @return true if the event happened
     */
    public boolean isCarriedOut() {
        return carriedOut;
    }

    /**
     * Get the event contact.
     * @return the event contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * Is this an information event and not a competition.
     * @return true if it is a info event
     */
    public boolean isInfoEvent() {
        return isInfoEvent;
    }

    /**
     * Get event international.
     * @return true for international events
     */
    public boolean isInternational() {
        return international;
    }

    /**
     * Get cancelled.
     * @return true if the event was cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Get start of event.
     * @return start of event
     */
    public Date getStart() {
        return start;
    }

    /**
     * Get end of event.
     * @return end of event
     */
    public Date getEnd() {
        return end;
    }

    /**
     * Get title of event.
     * @return title of event
     */
    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Get the location of the event.
     * @return location of the event
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Get registration of event.
     * @return registration of event
     */
    public Registration getRegistration() {
        return registration;
    }

    /**
     * Get categories of event.
     * @return categories of event
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Get a formatter.
     * @param app the application
     * @return the formatter
     */
    public EventFormatter formatter(EventApp app) {
        // Created once per event; the app passed on later calls is ignored.
        formatter = formatter == null ? new EventFormatter(app) : formatter;
        return formatter;
    }

    public boolean hasTicketUrl() {
        // True only for a non-null, non-empty URL.
        return !TextUtils.isEmpty(ticketsUrl);
    }

    public boolean hasCategories() {
        return categories != null && !categories.isEmpty();
    }

    public boolean hasDraws() {
        return draws != null && !draws.isEmpty();
    }

    public boolean hasTimetable() {
        return timeTable != null && !timeTable.isEmpty();
    }

    public boolean hasClubs() {
        return clubs != null && !clubs.isEmpty();
    }

    public boolean hasStreams() {
        return streams != null && !streams.isEmpty();
    }

    public boolean hasHotels() {
        return hotels != null && !hotels.isEmpty();
    }

    public boolean hasResults() {
        return results != null && !results.isEmpty();
    }

    public String getTicketsUrl() {
        return ticketsUrl;
    }

    public Time getTime() {
        return time;
    }

    public List<Club> getClubs() {
        return clubs;
    }

    public List<Timetable> getTimeTable() {
        return timeTable;
    }

    public List<Result> getResults() {
        return results;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public List<Hotel> getHotels() {
        return hotels;
    }

    public boolean hasLiveMatches() {
        return liveMatches;
    }

    public boolean hasLiveTimetable() {
        return liveTimetable;
    }

    /**
     * Reflects the flags from the server, not whether any live list is currently held.
     */
    public boolean hasLiveData() {
        return liveMatches || liveTimetable;
    }

    /**
     * Identity is id plus time only; two events with the same id but different time are unequal.
     * Must stay consistent with equals.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (time == null ? 0 : time.hashCode());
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
        Event other = (Event) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (time == null) {
            if (other.time != null) {
                return false;
            }
        } else if (!time.equals(other.time)) {
            return false;
        }
        return true;
    }

    /**
     * Throws NullPointerException when clubs is null and teams has not been built yet.
     */
    public List<Team> getTeams() {
        if (teams == null) {
            teams = new ArrayList<>();
            for (Club c : clubs) {
                if (c.hasTeams()) {
                    teams.addAll(c.getTeams());
                }
            }
        }
        return teams;
    }

    public List<Draw> getDraws() {
        return draws;
    }

    /**
     * Replaces any timetable for the same place, so at most one live timetable per place is kept;
     * the new one goes to the end.
     */
    public void addLiveTimetable(LiveTimetable liveTimetable) {
        lastLiveTime = System.currentTimeMillis();
        this.liveTimetables = this.liveTimetables == null ? new ArrayList<>() : liveTimetables;
        String place = liveTimetable.getPlace();
        // Index is stepped back after a removal so the element shifted into slot i is not skipped.
        for (int i = 0; i < this.liveTimetables.size(); i++) {
            if (this.liveTimetables.get(i).getPlace().equals(place)) {
                this.liveTimetables.remove(i);
                i--;
            }
        }
        this.liveTimetables.add(liveTimetable);
    }

    /**
     * Keeps one live match per place. When the replaced match has the same contestants but
     * different comment or points, it is linked as previous of the new one, so changes can be
     * traced.
     */
    public void addLiveMatch(LiveMatch liveMatch) {
        lastLiveTime = System.currentTimeMillis();
        this.liveMatchList = this.liveMatchList == null ? new ArrayList<>() : liveMatchList;
        String place = liveMatch.getPlace();
        // Stepping i back after each removal keeps the scan from skipping the next element.
        for (int i = 0; i < this.liveMatchList.size(); i++) {
            LiveMatch match = this.liveMatchList.get(i);
            if (match.getPlace().equals(place)) {
                match = this.liveMatchList.remove(i);
                // A match with other contestants starts fresh with no previous link.
                if (!liveMatch.isContestantsDifferent(match)) {
                    if (liveMatch.isCommentDifferent(match) || liveMatch.isPointsDifferent(match)) {
                        liveMatch.setPrevious(match);
                    }
                }
                i--;
            }
        }
        this.liveMatchList.add(liveMatch);
    }

    public long getLastLiveTime() {
        return lastLiveTime;
    }

    public void setLastLiveTime(long lastLiveTime) {
        this.lastLiveTime = lastLiveTime;
    }

    /**
     * Reading clears the list for good once it is older than MAX_LIVE_AGE; a later addLiveMatch
     * starts a new list.
     */
    public List<LiveMatch> getLiveMatchList() {
        if (System.currentTimeMillis() - lastLiveTime > MAX_LIVE_AGE) {
            liveMatchList = null;
        }
        return liveMatchList;
    }

    /**
     * Same expiry as getLiveMatchList, sharing one lastLiveTime, so both lists expire together.
     */
    public List<LiveTimetable> getLiveTimetables() {
        if (System.currentTimeMillis() - lastLiveTime > MAX_LIVE_AGE) {
            liveTimetables = null;
        }
        return liveTimetables;
    }

    public void setLiveMatchList(List<LiveMatch> liveMatchList) {
        this.liveMatchList = liveMatchList;
    }

    public void setLiveTimetables(List<LiveTimetable> liveTimetables) {
        this.liveTimetables = liveTimetables;
    }

    /**
     * The helperclass to format events or event elements.<br>
     * Will be used as an extension to an {@link Event}-object. Will contain or create formatted data
     * <br>(like date/time).
     */
    @SuppressLint("DefaultLocale")
    public final class EventFormatter {

        private String fromTo;
        private String registrationFromTo;
        private String country;

        /**
         * Build the new formatter for the enclosing {@link Event}.
         * @param app the application; used for the date format
         */
        public EventFormatter(EventApp app) {
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(app);

            // Requires start and end to be set; formatting a null date throws.
            this.fromTo = String.format("%s - %s", dateFormat.format(getStart()),
                    dateFormat.format(getEnd()));
            // Empty string when there is no registration; otherwise its start and end must be
            // non-null.
            this.registrationFromTo = registration == null ? "" : String.format("%s - %s",
                    dateFormat.format(registration.getStart()),
                    dateFormat.format(registration.getEnd()));
            if (location != null) {
                // Lower-cases the location name and then capitalises the first letter, e.g.
                // "VIENNA" becomes "Vienna". An empty name stays empty.
                country = location.getName().toLowerCase();
                if (country.length() > 0) {
                    country = country.substring(0, 1).toUpperCase() + country.substring(1);
                }
            } else {
                country = "";
            }
        }

        /**
         * Get formatted duration of the event.<br>
         * Format 'from - to'.
         * @return the formatted duration
         */
        public final CharSequence getFromTo() {
            return fromTo;
        }

        /**
         * Get formatted registration duration of the event.<br>
         * Format 'from - to'.
         * @return the formatted duration
         */
        public final CharSequence getRegistrationFromTo() {
            return registrationFromTo;
        }

        /**
         * Get a simple marker for the event.<br>
         * Location of the event will be the marker location, its address the title.
         * @return a simple marker
         */
        public final MarkerOptions getDetailMarker() {
            MarkerOptions markerOptions;
            if (location == null) {
                markerOptions = new MarkerOptions();
            } else {
                markerOptions = new MarkerOptions();
                if (isInfoEvent) {
                    // Hue 210 for info events and 120 for competitions, so the two kinds are told
                    // apart on the map.
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120));
                }
                markerOptions.position(getLatLng());
                markerOptions.flat(true);
                markerOptions.title(location.getAddress());
                markerOptions.snippet(location.getName());
            }
            return markerOptions;
        }

        /**
         * Get a detailed marker for the event.<br>
         * Location of the event will be the marker location.<br>
         * Title will be the title of the event, snippet will be address and location name.
         * @return a detailed marker
         */
        public final MarkerOptions getWorldMapMarker() {
            MarkerOptions markerOptions;
            if (location == null) {
                markerOptions = new MarkerOptions();
            } else {
                // Reuses the detail marker for icon and position, then overrides its title and
                // snippet.
                markerOptions = getDetailMarker();
                markerOptions.title(title);
                markerOptions.snippet(location.getAddress() + "\n" + location.getName());
            }
            return markerOptions;
        }

        /**
         * Get the location of the event.
         * @return the event's location
         */
        public final LatLng getLatLng() {
            // Falls back to (0, 0) when there is no location.
            return location == null ? new LatLng(0, 0)
                    : new LatLng(location.getLatitude(), location.getLongitude());
        }

        /**
         * Get the country of the event.
         * @return the country of the event
         */
        public final String getCountry() {
            return country;
        }

    }
}
