/*
 * An individual competitor that reports the Individual participant type. JSON supplies only the
 * category ids, under "categories". The linked Category and Team objects are added afterwards
 * through addParticipation and addTeam; those lists start empty and Jackson skips them. Its
 * formatter also captures the club name.
 */
package at.elravo.events.core.model;

import at.elravo.entry.ParticipantType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Athlete extends APerson {
    @JsonIgnore
    private List<Category> participations = new ArrayList<Category>();

    @JsonIgnore
    private ArrayList<Team> teams = new ArrayList<Team>();

    @JsonProperty("categories")
    private List<Long> categories;

    private AthleteFormatter formatter;

    public List<Long> getCategories() {
        return categories;
    }

    public List<Category> getParticipations() {
        return participations;
    }

    public void addParticipation(Category category) {
        participations.add(category);
    }

    /**
     * Cached in this class's own field, separate from the one in APerson. Because getName calls
     * formatter(), an athlete's name also comes from this AthleteFormatter.
     */
    @Override
    public AthleteFormatter formatter() {
        formatter = formatter == null ? new AthleteFormatter() : formatter;
        return formatter;
    }

    @Override
    public ParticipantType getType() {
        return ParticipantType.Individual;
    }

    public boolean hasTeams() {
        return !teams.isEmpty();
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void addTeam(Team team) {
        teams.add(team);
    }

    public boolean hasCategories() {
        return categories != null && !categories.isEmpty();
    }

    public final class AthleteFormatter extends Formatter {
        private String club;

        public AthleteFormatter() {
            super();

            // The club name is read once, at construction. setClub must therefore run before the
            // first formatter() or getName() call, or this line throws on the null club.
            this.club = Athlete.this.getClub().getName();
        }

        public final String getClub() {
            return club;
        }
    }
}
