/*
 * Collects one date's timetable entries, grouped by place name. add searches the existing places
 * for one with the entry's place, or appends a new Place, so places keep the order in which they
 * are first seen. When the entry carries a category id, add resolves it through the EventCache and
 * attaches the Category before storing the entry. Place equality and hash use only the name.
 */
package at.elravo.events.core.model;

import at.elravo.events.core.app.EventCache;

import java.util.ArrayList;
import java.util.List;

public class Day {
    private String date;
    private Event event;
    List<Place> places = new ArrayList<Place>();

    public Day(String date, Event event) {
        this.date = date;
        this.event = event;
    }

    /**
     * A linear scan by name. Entries at places "1", "2", "1" produce two places, the first holding
     * two entries.
     */
    public void add(Timetable e, EventCache eventCache) {
        Place p = null;

        for (Place dp : places) {
            // Entries without a place share one place with a null name.
            if (dp.getName() == null ? e.getPlace() == null : dp.getName().equals(e.getPlace())) {
                p = dp;
                break;
            }
        }

        // No match was found, so a new place is created with the entry's place name and this day's
        // event.
        if (p == null) {
            p = new Place(e.getPlace(), event);
            places.add(p);
        }

        // Only entries that carry a category id get a Category attached; others are stored
        // unchanged.
        if (e.hasCategoryId()) {
            Category category = eventCache.getCategory(event, e.getCategoryId());
            e.setCategory(category);
        }

        p.add(e);
    }

    public String getDate() {
        return date;
    }

    public List<Place> getPlaces() {
        return places;
    }

    public static class Place {

        private String name;
        private List<Timetable> entries = new ArrayList<Timetable>();
        private Event event;

        public Place(String name, Event event) {
            this.name = name;
            this.event = event;
        }

        public Event getEvent() {
            return event;
        }

        public void add(Timetable e) {
            entries.add(e);
        }

        public String getName() {
            return name;
        }

        public List<Timetable> getEntries() {
            return entries;
        }

        /**
         * Uses the name only, with null names equal to each other; the event and the entries are
         * not compared.
         */
        @Override
        public final int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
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
            Place other = (Place) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            return true;
        }
    }
}
