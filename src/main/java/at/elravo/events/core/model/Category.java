/*
 * A competition category read from JSON, with its id, name, sex and type. The event, contestants,
 * teams, draw and results are linked later through setters and add methods, and Jackson ignores
 * those fields. Equality and hash depend only on the id and the exact class. toBundle and
 * fromBundle pass just the event id and the category id, which are resolved again through
 * EventCache. CategoryFormatter builds localized labels from the app's string resources, plus a
 * participant count.
 */
package at.elravo.events.core.model;

import android.os.Bundle;

import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category {
    @JsonIgnore
    private Event event;

    private static final String TEAM = "team";
    private static final String MALE = "m";
    private static final String EXTRA_EVENT = "at.elravo.events.karate.model.Category.EXTRA_EVENT";
    private static final String EXTRA_ID = "at.elravo.events.karate.model.Category.EXTRA_ID";

    @JsonProperty("category_id")
    private long id;

    @JsonProperty("name")
    private String name;
    @JsonProperty("sex")
    String sex;
    /**
     * Compared with "team" to choose between team and individual. isTeam and the formatter
     * dereference it, so a null type throws there.
     */
    @JsonProperty("category_type")
    String type;
    @JsonIgnore
    private List<Athlete> contestants = new ArrayList<Athlete>();
    @JsonIgnore
    private List<Team> teams = new ArrayList<Team>();
    @JsonIgnore
    private Draw draw;
    @JsonIgnore
    private List<Result> results = new ArrayList<Result>();

    private CategoryFormatter formatter;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public CategoryFormatter formatter(EventApp app) {
        // Built on first call and then reused. An app passed on later calls is ignored, and the
        // group name and count stay as they were at creation, even if contestants or teams are
        // added afterwards.
        formatter = formatter == null ? new CategoryFormatter(app) : formatter;
        return formatter;
    }

    public boolean isTeam() {
        return type.equals(TEAM);
    }

    public List<Athlete> getContestants() {
        return contestants;
    }

    public void addContestant(Athlete a) {
        contestants.add(a);
    }

    public boolean hasContestants() {
        return contestants != null && contestants.size() > 0;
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
        // Same folding of the 64-bit id as in the other model classes; id 7 gives 31 + 7 = 38.
        result = prime * result + (int) (id ^ (id >>> 32));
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
        Category other = (Category) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public void addTeam(Team t) {
        teams.add(t);
    }

    public List<Team> getTeams() {
        return teams;
    }

    /**
     * Replaces the list outright, so a null argument is possible; hasTeams checks for null for
     * this reason.
     */
    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public boolean hasDraw() {
        return draw != null;
    }

    public void setDraw(Draw draw) {
        this.draw = draw;
    }

    public Draw getDraw() {
        return draw;
    }

    public void addResult(Result result) {
        results.add(result);
    }

    public List<Result> getResults() {
        return results;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        // The event must have been set through setEvent before this call.
        b.putString(EXTRA_EVENT, event.getId());
        b.putLong(EXTRA_ID, id);
        return b;
    }

    public static Category fromBundle(Bundle b, EventCache eventCache) {
        return eventCache.getCategory(eventCache.getEvent(b.getString(EXTRA_EVENT)), b.getLong(EXTRA_ID));
    }

    public boolean hasTeams() {
        return teams != null && ! teams.isEmpty();
    }

    public final class CategoryFormatter {
        private String groupName;
        private String count;

        public CategoryFormatter(EventApp app) {
            String type;
            // The label is chosen only by whether the type equals "team"; any other type value
            // gets the individual label.
            type = Category.this.type.equals(TEAM) ? app.getResources().getString(
                    StringIds.category_team) : app.getResources().getString(StringIds.category_individual);

            // With no sex, the label is the type alone. Any value other than "m" gets the female
            // label, so "f" or "x" both give "type female".
            if (Category.this.sex == null) {
                this.groupName = type;
            } else {
                String sex = Category.this.sex.equals(MALE) ? app.getResources().getString(StringIds.sex_male) : app.getResources()
                                .getString(StringIds.sex_female);
                this.groupName = type + " " + sex;
            }

            // Contestants take precedence; teams are counted only when there are no contestants.
            // With neither, count stays null. For example, 3 contestants and 2 teams give "3".
            if (hasContestants()) {
                this.count = String.valueOf(getContestants().size());
            } else if (hasTeams()) {
                this.count = String.valueOf(getTeams().size());
            }
        }

        public final String getGroupName() {
            return groupName;
        }

        public final String getCount() {
            return count;
        }
    }
}
