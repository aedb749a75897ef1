/*
 * Keeps the app's event data both as JSON files under the app cache directory and in memory, with
 * lookup tables built for each event. The constructor reads the recent list, the event list, every
 * per-event detail file and the subscriptions; each event goes through indexEvent, whose
 * buildIndex links categories, clubs, people, results, draws and matches to one another and fills
 * per-event tables keyed by id and by lower-cased name. The getters take an event and read its id
 * tables, and the search methods do case-insensitive substring matching on its name tables. The
 * writers store the changed data back to its JSON file and keep using the in-memory copy when a
 * write fails.
 */
package at.elravo.events.core.app;

import android.text.TextUtils;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Coach;
import at.elravo.events.core.model.Draw;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.EventSubscription;
import at.elravo.events.core.model.LiveMatch;
import at.elravo.events.core.model.LiveTimetable;
import at.elravo.events.core.model.Match;
import at.elravo.events.core.model.Official;
import at.elravo.events.core.model.Placement;
import at.elravo.events.core.model.Pool;
import at.elravo.events.core.model.Referee;
import at.elravo.events.core.model.Result;
import at.elravo.events.core.model.Round;
import at.elravo.events.core.model.Team;
import at.elravo.events.core.model.Timetable;
import at.elravo.util.ListUtils;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventCache {
    private static final String TAG = EventCache.class.getSimpleName();

    /**
     * Jackson mapper taken from the app; every file in this class is read and written through it.
     */
    private ObjectMapper mapper;

    /**
     * Root folder "events" inside the app cache directory; the JSON files below sit in it, and
     * detailsDir holds one file per event, named after the event id.
     */
    private File eventsDir;
    private File metadataFile;
    private File recentsFile;
    private File detailsDir;
    private File subscriptionsFile;

    /**
     * Newest first; addRecent keeps at most five entries with distinct ids.
     */
    private List<Event> recentEvents;
    /**
     * The list read from metadata.json or last handed to replaceEvents, in the order it was given.
     */
    private List<Event> events;
    private List<EventSubscription> subscriptions;

    /**
     * Event id to event, already linked by buildIndex; when several sources index the same id, the
     * one indexed last wins.
     */
    private Hashtable<String, Event> eventsById = new Hashtable<String, Event>();
    /**
     * Keyed by the normalized title and read only by searchEvents; two events whose titles
     * normalize alike leave only the one indexed last.
     */
    private Hashtable<String, Event> eventsByTitle = new Hashtable<String, Event>();

    /**
     * Event id, then table name such as "hash_athletes", then entity id, then entity; the typed
     * getters read from here.
     */
    private Hashtable<String, Hashtable<String, Hashtable<Long, ?>>> idIndexes = new Hashtable<String, Hashtable<String, Hashtable<Long, ?>>>();
    /**
     * Keyed by the Event object itself rather than its id, then table name, then normalized name,
     * then entity; entities sharing a normalized name keep only the last one put.
     */
    private Hashtable<Event, Hashtable<String, Hashtable<String, ?>>> listIndexes = new Hashtable<Event, Hashtable<String, Hashtable<String, ?>>>();
    /**
     * Counter for the ids buildIndex gives to pools and rounds; it starts at the clock time in
     * milliseconds and only goes up.
     */
    private long nextId = System.currentTimeMillis();

    /**
     * The folders are created before anything is read. The event list is indexed before
     * loadDetails runs, so a detail file with the same id as a list entry replaces that entry in
     * eventsById and eventsByTitle.
     */
    EventCache(EventApp app) {
        mapper = app.getJsonMapper();

        eventsDir = new File(app.getCacheDir(), "events");
        metadataFile = new File(eventsDir, "metadata.json");
        recentsFile = new File(eventsDir, "recents.json");
        detailsDir = new File(eventsDir, "details");
        subscriptionsFile = new File(eventsDir, "subscribed.json");

        eventsDir.mkdirs();
        detailsDir.mkdirs();

        // initialize from cache
        try {
            // A missing file ends in the IOException branch, and bad JSON in the parse or mapping
            // branch; either way the recent list starts out empty.
            recentEvents = mapper.readValue(recentsFile, new TypeReference<ArrayList<Event>>() {
            });
        } catch (JsonParseException | JsonMappingException e) {
            recentEvents = new ArrayList<Event>(0);
        } catch (IOException e) {
            recentEvents = new ArrayList<Event>(0);
        }


        try {
            events = mapper.readValue(metadataFile, new TypeReference<List<Event>>() {
            });
        } catch (JsonParseException e) {
            events = new ArrayList<Event>(0);
        } catch (IOException e) {
            events = new ArrayList<Event>(0);
        }
        // The list from metadata.json is indexed first, so the detail files loaded next can
        // override it.
        indexEvents(events);
        loadDetails();

        try {
            // As with the other files, any read failure leaves an empty subscription list rather
            // than stopping the constructor.
            subscriptions = mapper.readValue(subscriptionsFile, new TypeReference<List<EventSubscription>>() {
            });
        } catch (JsonParseException e) {
            subscriptions = new ArrayList<EventSubscription>(0);
        } catch (IOException e) {
            subscriptions = new ArrayList<EventSubscription>(0);
        }
    }

    /**
     * Moves the event to the front of the recent list and persists the list; a null event changes
     * nothing. For example, if the event's id sits at index 2 of five entries, that entry is
     * removed and the event goes in at index 0, so the size stays at five.
     */
    public synchronized void addRecent(Event event) {
        if (event != null) {
            for (int i = 0; i < recentEvents.size(); i++) {
                Event recent = recentEvents.get(i);
                if (recent.getId().equals(event.getId())) {
                    // Only the first entry with a matching id is removed; the break stops the loop
                    // so that the index isn't used after the list has shifted.
                    recentEvents.remove(recent);
                    break;
                }
            }
            recentEvents.add(0, event);
            // Drops entries from the end, so with six entries after the insert the oldest one
            // goes.
            while (recentEvents.size() > 5) {
                recentEvents.remove(recentEvents.size() - 1);
            }
            try {
                // The whole list is rewritten on each call.
                mapper.writeValue(recentsFile, recentEvents);
            } catch (JsonGenerationException | JsonMappingException e) {
                // not saved; the list in memory stays in use
            } catch (IOException e) {
                // not saved; the list in memory stays in use
            }
        }
    }

    /**
     * Reads every file in the details folder and indexes each event it holds; a file that fails to
     * read is skipped and the rest still load.
     */
    private void loadDetails() {
        File[] files = detailsDir.listFiles();
        for (File f : files) {
            try {
                indexEvent(mapper.readValue(f, Event.class));
            } catch (JsonParseException | JsonMappingException e) {
                // unreadable detail file, skipped
            } catch (IOException e) {
                // unreadable detail file, skipped
            }
        }
    }

    /**
     * Takes the old list's ids and titles out of the two event maps, then stores, writes and
     * indexes the new list. After that, loadDetails runs again so that events with a detail file
     * again take precedence over their list entries.
     */
    public synchronized void replaceEvents(List<Event> list) {
        for (Event e : events) {
            eventsById.remove(e.getId());
            eventsByTitle.remove(normalize(e.getTitle()));
        }

        events = list;
        try {
            mapper.writeValue(metadataFile, list);
        } catch (JsonGenerationException | JsonMappingException e) {
            // not saved; the list in memory stays in use
        } catch (IOException e) {
            // not saved; the list in memory stays in use
        }
        indexEvents(list);
        loadDetails();
    }

    /**
     * Stores the list object itself, so later changes that callers make to it go straight into the
     * cache.
     */
    public synchronized void setSubscriptions(List<EventSubscription> subscriptions) {
        // A null list is ignored and the previous subscriptions stay in place; an empty list
        // clears them.
        if (subscriptions != null) {
            this.subscriptions = subscriptions;
            try {
                mapper.writeValue(subscriptionsFile, subscriptions);
            } catch (JsonGenerationException | JsonMappingException e) {
                // not saved; the list in memory stays in use
            } catch (IOException e) {
                // not saved; the list in memory stays in use
            }
        }
    }

    /**
     * Indexes the events in list order, so for duplicate ids the later entry wins.
     */
    private void indexEvents(List<Event> list) {
        for (Event e : list) {
            indexEvent(e);
        }
    }

    /**
     * buildIndex links the event and returns the same object, and that object is what goes into
     * eventsById.
     */
    private void indexEvent(Event e) {
        eventsById.put(e.getId(), buildIndex(e));
        eventsByTitle.put(normalize(e.getTitle()), e);
    }

    /**
     * Rebuilds every back-link and lookup table for one event, in a fixed order: categories first,
     * then for each club its athletes, teams, coaches, officials and referees, then results and
     * draws, then timetables. Results and draws are linked only when the event has clubs, and the
     * entity counts are also set only in that case.
     */
    private Event buildIndex(Event event) {
        Hashtable<Long, Category> hashCategories = new Hashtable<Long, Category>();
        Hashtable<Long, Pool> hashPools = new Hashtable<Long, Pool>();
        Hashtable<Long, Round> hashRounds = new Hashtable<Long, Round>();
        Hashtable<Long, Club> hashClubs = new Hashtable<Long, Club>();
        Hashtable<Long, Athlete> hashAthletes = new Hashtable<Long, Athlete>();
        Hashtable<Long, Team> hashTeams = new Hashtable<Long, Team>();
        Hashtable<Long, Coach> hashCoaches = new Hashtable<Long, Coach>();
        Hashtable<Long, Referee> hashReferees = new Hashtable<Long, Referee>();
        Hashtable<Long, Official> hashOfficials = new Hashtable<Long, Official>();

        Hashtable<String, Category> listCategories = new Hashtable<String, Category>();
        Hashtable<String, Club> listClubs = new Hashtable<String, Club>();
        Hashtable<String, Athlete> listAthletes = new Hashtable<String, Athlete>();
        Hashtable<String, Team> listTeams = new Hashtable<String, Team>();
        Hashtable<String, Coach> listCoaches = new Hashtable<String, Coach>();
        Hashtable<String, Referee> listReferees = new Hashtable<String, Referee>();
        Hashtable<String, Official> listOfficials = new Hashtable<String, Official>();
        Hashtable<String, Timetable> listTimetables = new Hashtable<String, Timetable>();
        Timetable timetable;
        String key;

        Category category;
        if (event.hasCategories()) {
            List<Category> categories = event.getCategories();
            for (int i = 0; i < categories.size(); i++) {
                category = categories.get(i);
                // These derived lists are emptied first so that building the same objects a second
                // time, as saveEvent does, doesn't add each link twice.
                category.getContestants().clear();
                category.getTeams().clear();
                category.getResults().clear();
                category.setEvent(event);

                hashCategories.put(category.getId(), category);
                listCategories.put(normalize(category.getName()), category);
            }
        }

        Club club;
        // The counts include every listed person or team, even when an id repeats; only the id
        // tables keep one entry per id.
        int athleteCount = 0;
        int teamCount = 0;
        int coachCount = 0;
        int officialCount = 0;
        int refereeCount = 0;

        if (event.hasClubs()) {
            List<Club> clubs = event.getClubs();
            for (int i = 0; i < clubs.size(); i++) {
                club = clubs.get(i);

                hashClubs.put(club.getId(), club);
                listClubs.put(normalize(club.getName()), club);

                club.setEvent(event);

                Athlete athlete;
                if (club.hasAthletes()) {
                    List<Athlete> athletes = club.getAthletes();
                    for (int j = 0; j < athletes.size(); j++) {
                        athleteCount++;
                        athlete = athletes.get(j);
                        athlete.getParticipations().clear();
                        athlete.getTeams().clear();
                        athlete.setClub(club);

                        hashAthletes.put(athlete.getId(), athlete);
                        listAthletes.put(normalize(athlete.getName()), athlete);

                        // Category ids are resolved against the categories already hashed. For
                        // example, an athlete listing categories 3 and 7 when only 3 exists
                        // becomes a contestant of category 3 alone.
                        if (athlete.hasCategories()) {
                            List<Long> ids = athlete.getCategories();
                            for (int k = 0; k < ids.size(); k++) {
                                long categoryId = ids.get(k);
                                category = hashCategories.get(categoryId);
                                if (category != null) {
                                    category.addContestant(athlete);
                                    athlete.addParticipation(category);
                                }
                            }
                        }
                    }
                }

                Team team;
                if (club.hasTeams()) {
                    List<Team> teams = club.getTeams();
                    for (int j = 0; j < teams.size(); j++) {
                        teamCount++;
                        team = teams.get(j);
                        team.getAthletes().clear();
                        team.setClub(club);

                        hashTeams.put(team.getId(), team);
                        listTeams.put(normalize(team.getName()), team);

                        // A team whose category id is unknown keeps no category and is left out of
                        // every category's team list.
                        category = hashCategories.get(team.getCategoryId());
                        if (category != null) {
                            category.addTeam(team);
                            team.setCategory(category);
                        }

                        long memberId;
                        // Member ids are looked up among the athletes hashed so far, that is,
                        // those of this club and of the clubs before it in the list; a member
                        // whose athlete isn't hashed yet is not linked.
                        for (Long member : team.getMembers()) {
                            memberId = member;
                            athlete = hashAthletes.get(memberId);
                            if (athlete != null) {
                                team.addAthlete(athlete);
                                athlete.addTeam(team);
                            }
                        }
                    }
                }

                Coach coach;
                Official official;
                Referee referee;
                if (club.hasCoaches()) {
                    List<Coach> coaches = club.getCoaches();
                    for (int j = 0; j < coaches.size(); j++) {
                        coachCount++;
                        coach = coaches.get(j);
                        coach.setClub(club);

                        hashCoaches.put(coach.getId(), coach);
                        listCoaches.put(normalize(coach.getName()), coach);
                    }
                }

                if (club.hasOfficials()) {
                    List<Official> officials = club.getOfficials();
                    for (int j = 0; j < officials.size(); j++) {
                        officialCount++;
                        official = officials.get(j);
                        official.setClub(club);

                        hashOfficials.put(official.getId(), official);
                        listOfficials.put(normalize(official.getName()), official);
                    }
                }

                if (club.hasReferees()) {
                    List<Referee> refs = club.getReferees();
                    for (int j = 0; j < refs.size(); j++) {
                        refereeCount++;
                        referee = refs.get(j);
                        referee.setClub(club);

                        hashReferees.put(referee.getId(), referee);
                        listReferees.put(normalize(referee.getName()), referee);
                    }
                }
            }

            event.setAthleteCount(athleteCount);
            event.setTeamCount(teamCount);
            event.setCoachCount(coachCount);
            event.setRefereeCount(refereeCount);
            event.setOfficialCount(officialCount);

            // index results
            if (event.hasResults()) {
                Result result;
                List<Result> results = event.getResults();
                for (int i = 0; i < results.size(); i++) {
                    result = results.get(i);
                    result.setEvent(event);

                    // The category decides whether placements point to teams or to athletes; when
                    // the category is unknown, the athlete table is used.
                    boolean isTeam = false;
                    category = hashCategories.get(result.getCategoryId());
                    if (category != null) {
                        category.addResult(result);
                        result.setCategory(category);
                        isTeam = category.isTeam();
                    }

                    if (result.hasPlacements()) {
                        List<Placement> placements = result.getPlacements();
                        for (int j = 0; j < placements.size(); j++) {
                            Placement p = placements.get(j);
                            p.setResult(result);
                            long id = p.getMemberId();
                            if (isTeam) {
                                // An id missing from the chosen table sets a null entry on the
                                // placement.
                                p.setEntry(hashTeams.get(id));
                            } else {
                                p.setEntry(hashAthletes.get(id));
                            }
                        }
                    }
                }
            }

            // index draws, pools, rounds and matches
            if (event.hasDraws()) {
                List<Draw> draws = event.getDraws();
                Draw draw;
                for (int i = 0; i < draws.size(); i++) {
                    draw = draws.get(i);
                    draw.setEvent(event);

                    boolean isTeam = false;
                    // A category holds one draw, so a second draw for the same category replaces
                    // the link to the first.
                    category = hashCategories.get(draw.getCategoryId());
                    if (category != null) {
                        category.setDraw(draw);
                        draw.setCategory(category);
                        isTeam = category.isTeam();
                    }

                    if (draw.hasPools()) {
                        List<Pool> pools = draw.getPools();
                        for (int j = 0; j < pools.size(); j++) {
                            Pool pool = pools.get(j);
                            pool.setDraw(draw);
                            // Pools and rounds get new ids from the counter on every build, so
                            // their ids change each time the event is indexed again; getPool and
                            // getRound only work with ids from the latest build.
                            pool.setId(nextIdValue());
                            hashPools.put(pool.getId(), pool);

                            if (pool.hasRounds()) {
                                List<Round> rounds = pool.getRounds();
                                for (int k = 0; k < rounds.size(); k++) {
                                    Round round = rounds.get(k);
                                    round.setPool(pool);
                                    round.setId(nextIdValue());
                                    hashRounds.put(round.getId(), round);

                                    if (round.hasMatches()) {
                                        List<Match> matches = round.getMatches();
                                        for (int x = 0; x < matches.size(); x++) {
                                            Match match = matches.get(x);
                                            match.setRound(round);

                                            // Blue and red use the same team-or-athlete choice as
                                            // placements; a side whose id isn't found gets a null
                                            // entry.
                                            if (match.hasBlue()) {
                                                long id = match.getBlue().getMemberId();
                                                if (isTeam) {
                                                    match.setBlueEntry(hashTeams.get(id));
                                                } else {
                                                    match.setBlueEntry(hashAthletes.get(id));
                                                }
                                            }

                                            if (match.hasRed()) {
                                                long id = match.getRed().getMemberId();
                                                if (isTeam) {
                                                    match.setRedEntry(hashTeams.get(id));
                                                } else {
                                                    match.setRedEntry(hashAthletes.get(id));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (event.hasTimetable()) {
            List<Timetable> timetables = event.getTimeTable();
            for (int i = 0; i < timetables.size(); i++) {
                timetable = timetables.get(i);
                // The key joins title, subtitle and place with single spaces, for example "Finals
                // Mat 1 Hall A", which is stored lower-cased; searchTimetables matches each of its
                // terms against this key.
                key = new StringBuilder(timetable.getTitle()).append(" ").append(timetable.getSubTitle()).append(" ").append(timetable.getPlace()).toString();
                listTimetables.put(normalize(key), timetable);
            }
        }

        // These names are the ones the typed getters look up; renaming one here means changing the
        // matching getter.
        Hashtable<String, Hashtable<Long, ?>> indexesById = new Hashtable<String, Hashtable<Long, ?>>();
        indexesById.put("hash_categories", hashCategories);
        indexesById.put("hash_pools", hashPools);
        indexesById.put("hash_rounds", hashRounds);
        indexesById.put("hash_clubs", hashClubs);
        indexesById.put("hash_athletes", hashAthletes);
        indexesById.put("hash_teams", hashTeams);
        indexesById.put("hash_coaches", hashCoaches);
        indexesById.put("hash_referees", hashReferees);
        indexesById.put("hash_officials", hashOfficials);

        // Replaces any tables stored earlier under the same event id.
        this.idIndexes.put(event.getId(), indexesById);

        Hashtable<String, Hashtable<String, ?>> indexesByList = new Hashtable<String, Hashtable<String, ?>>();
        indexesByList.put("list_categories", listCategories);
        indexesByList.put("list_clubs", listClubs);
        indexesByList.put("list_athletes", listAthletes);
        indexesByList.put("list_teams", listTeams);
        indexesByList.put("list_coaches", listCoaches);
        indexesByList.put("list_referees", listReferees);
        indexesByList.put("list_officials", listOfficials);
        indexesByList.put("list_timetables", listTimetables);
        // The search methods and getAllEntries reach these tables only by passing in an Event that
        // matches this key.
        listIndexes.put(event, indexesByList);

        return event;
    }

    /**
     * Post-increment: returns the current value and then adds one, so consecutive calls give
     * consecutive numbers.
     */
    private long nextIdValue() {
        return nextId++;
    }

    /**
     * Replaces the cached copy of an event that has the same id and persists it. If the new copy
     * has no live matches or live timetables, the old ones are carried over. The later of the two
     * live times is kept; for example, old 1000 and new 0 give 1000.
     */
    public synchronized void saveEvent(Event newEvent) {
        Event old = getEvent(newEvent.getId());
        if (old != null) {
            // delete cache file
            File oldFile = eventFile(old);
            // Deleting the old file first means the new copy is written to a fresh file at the
            // same path.
            oldFile.delete();
            eventsById.remove(old.getId());
            idIndexes.remove(old.getId());
            eventsByTitle.remove(normalize(old.getTitle()));

            if (newEvent.getLiveMatchList() == null || newEvent.getLiveMatchList().isEmpty()) {
                newEvent.setLiveMatchList(old.getLiveMatchList());
            }

            if (newEvent.getLiveTimetables() == null || newEvent.getLiveTimetables().isEmpty()) {
                newEvent.setLiveTimetables(old.getLiveTimetables());
            }
            // the carried lists keep their age, which the live getters check
            newEvent.setLastLiveTime(Math.max(newEvent.getLastLiveTime(), old.getLastLiveTime()));
        }

        try {
            mapper.writeValue(eventFile(newEvent), newEvent);
        } catch (JsonGenerationException | JsonMappingException e) {
            // not saved; the event in memory stays in use
        } catch (IOException e) {
            // not saved; the event in memory stays in use
        }

        // eventsById and eventsByTitle are refreshed here; the events list keeps the object it had
        // before.
        indexEvent(newEvent);
    }

    /**
     * Returns null for an id that was never indexed.
     */
    public synchronized Event getEvent(String id) {
        return eventsById.get(id);
    }

    public synchronized List<Event> getRecentEvents() {
        // Returns the internal list itself, so callers see later changes to it.
        return recentEvents;
    }

    public synchronized List<Event> getEvents() {
        return events;
    }

    /**
     * Keeps the order of the subscriptions and skips any subscription whose event isn't cached.
     */
    public List<Event> getSubscribedEvents() {
        List<Event> subscribedEvents = new ArrayList<Event>(subscriptions.size());
        Event e;
        for (EventSubscription s : subscriptions) {
            e = getEvent(s.getEventId());
            if (e != null) {
                subscribedEvents.add(e);
            }
        }
        return subscribedEvents;
    }

    /**
     * Drops any subscription for the same event, then adds the new one only when it has the day or
     * week flag set, so a subscription with neither flag acts as a removal. setSubscriptions then
     * writes the same list back to disk.
     */
    public void updateSubscription(EventSubscription newSubscription) {
        for (EventSubscription s : subscriptions) {
            if (s.getEventId().equals(newSubscription.getEventId())) {
                subscriptions.remove(s);
                break;
            }
        }
        if (newSubscription.isDay() || newSubscription.isWeek()) {
            subscriptions.add(newSubscription);
        }
        setSubscriptions(subscriptions);
    }

    /**
     * Returns the first subscription whose event id matches, or null.
     */
    public EventSubscription getSubscription(Event e) {
        for (EventSubscription s : subscriptions) {
            if (s.getEventId().equals(e.getId())) {
                return s;
            }
        }
        return null;
    }

    /**
     * Sends each person type to its id table; any other type value returns null.
     */
    public synchronized APerson getPerson(Event e, ParticipantType type, long id) {
        switch (type) {
            case Individual:
                return getAthlete(e, id);
            case Coach:
                return getCoach(e, id);
            case Referee:
                return getReferee(e, id);
            case Official:
                return getOfficial(e, id);
        }
        return null;
    }

    /**
     * Reads the event's tables by id and then picks one table by name; the getters below work the
     * same way, and an unknown entity id returns null.
     */
    public synchronized Athlete getAthlete(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Athlete) index.get("hash_athletes").get(id);
    }

    /**
     * Categories are hashed by the ids they carry in the event data.
     */
    public synchronized Category getCategory(Event event, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(event.getId());
        return (Category) index.get("hash_categories").get(id);
    }

    /**
     * Expects a pool id assigned in the latest build of this event.
     */
    public synchronized Pool getPool(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Pool) index.get("hash_pools").get(id);
    }

    /**
     * Expects a round id assigned in the latest build of this event.
     */
    public synchronized Round getRound(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Round) index.get("hash_rounds").get(id);
    }

    private synchronized Coach getCoach(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Coach) index.get("hash_coaches").get(id);
    }

    private synchronized Referee getReferee(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Referee) index.get("hash_referees").get(id);
    }

    private synchronized Official getOfficial(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Official) index.get("hash_officials").get(id);
    }

    public synchronized Club getClub(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Club) index.get("hash_clubs").get(id);
    }

    public synchronized Team getTeam(Event e, long id) {
        Hashtable<String, Hashtable<Long, ?>> index = idIndexes.get(e.getId());
        return (Team) index.get("hash_teams").get(id);
    }

    /**
     * Gives details/<id>.json, the same file that loadDetails reads back at start.
     */
    private File eventFile(Event e) {
        return new File(detailsDir, e.getId() + ".json");
    }

    /**
     * Returns null for an empty query and an empty list when no titles are indexed; otherwise
     * returns the events whose lower-cased title contains the lower-cased query. For example,
     * "CUP" matches the title "Austrian Open Cup". Hashtable iteration order is unspecified, so
     * the hits come in no fixed order.
     */
    public List<Event> searchEvents(String query) {
        List<Event> hits = null;
        if (TextUtils.isEmpty(query)) {
            // no query, no hits
        } else if (eventsByTitle.isEmpty()) {
            hits = new ArrayList<Event>(0);
        } else {
            query = normalize(query);

            hits = new ArrayList<Event>(0);
            String key;
            for (Map.Entry<String, Event> entry : eventsByTitle.entrySet()) {
                key = entry.getKey();
                if (key.indexOf(query) != -1) {
                    hits.add(entry.getValue());
                }
            }
        }
        return hits;
    }

    /**
     * Searches the team list that buildIndex filled for the category. Returns null for an empty
     * query or when the category has no teams; otherwise returns a list of the teams whose names
     * contain the query, which may be empty.
     */
    public static List<Team> searchTeamsIn(Category cat, String query) {
        List<Team> hits = null;
        if (TextUtils.isEmpty(query)) {
            // no query, no hits
        } else {
            query = normalize(query);
            List<Team> teams = cat.getTeams();
            if (teams != null && !teams.isEmpty()) {
                hits = new ArrayList<Team>();
                Team team;
                String name;
                for (int i = 0; i < teams.size(); i++) {
                    team = teams.get(i);
                    name = normalize(team.getName());
                    if (name.indexOf(query) != -1) {
                        hits.add(team);
                    }
                }
            }
        }
        return hits;
    }

    /**
     * Works like searchTeamsIn on the category's contestants, with the same null cases.
     */
    public static List<Athlete> searchAthletesIn(Category cat, String query) {
        List<Athlete> hits = null;
        if (TextUtils.isEmpty(query)) {
            // no query, no hits
        } else {
            query = normalize(query);
            List<Athlete> contestants = cat.getContestants();

            if (contestants != null && !contestants.isEmpty()) {
                hits = new ArrayList<Athlete>();
                Athlete a;
                String name;
                for (int i = 0; i < contestants.size(); i++) {
                    a = contestants.get(i);
                    name = normalize(a.getName());
                    if (name.indexOf(query) != -1) {
                        hits.add(a);
                    }
                }
            }
        }
        return hits;
    }

    /**
     * The search methods below each pass the name of one of the tables filled in buildIndex.
     */
    public List<Club> searchClubs(Event e, String query) {
        return searchList(e, query, "list_clubs");
    }

    public List<Athlete> searchAthletes(Event e, String query) {
        return searchList(e, query, "list_athletes");
    }

    public List<Team> searchTeams(Event e, String query) {
        return searchList(e, query, "list_teams");
    }

    public List<Coach> searchCoaches(Event e, String query) {
        return searchList(e, query, "list_coaches");
    }

    public List<Referee> searchReferees(Event e, String query) {
        return searchList(e, query, "list_referees");
    }

    public List<Official> searchOfficials(Event e, String query) {
        return searchList(e, query, "list_officials");
    }

    public List<Category> searchCategories(Event e, String query) {
        return searchList(e, query, "list_categories");
    }

    /**
     * Joins the four person searches in a fixed order: athletes, coaches, referees, officials.
     * Each table exists for every built event, so a non-empty query gives lists to add.
     */
    public List<APerson> searchPeople(Event e, String query) {
        List<APerson> hits = null;
        if (TextUtils.isEmpty(query)) {
            // no query, no hits
        } else {
            hits = new ArrayList<APerson>();
            List<Athlete> athletes = searchList(e, query, "list_athletes");
            List<Coach> coaches = searchList(e, query, "list_coaches");
            List<Referee> referees = searchList(e, query, "list_referees");
            List<Official> officials = searchList(e, query, "list_officials");

            hits.addAll(athletes);
            hits.addAll(coaches);
            hits.addAll(referees);
            hits.addAll(officials);
        }
        return hits;
    }

    /**
     * Every space-separated term has to match. Starting from the event's full timetable list, the
     * result is narrowed with ListUtils.intersect for each term. For example, "final mat" splits
     * into "final" and "mat", and both are found in the key "finals mat 1 hall a". A query made
     * only of spaces trims to an empty term, searchList returns null for it, and so an empty list
     * comes back.
     */
    public List<Timetable> searchTimetables(Event e, String query) {
        List<Timetable> hits = null;
        if (!TextUtils.isEmpty(query)) {
            query = normalize(query);
            // every term of the query has to match
            String[] terms = query.trim().split(" +");
            Collection<Timetable> result = e.getTimeTable();
            for (String term : terms) {
                List<Timetable> matches = searchList(e, term, "list_timetables");
                if (matches == null) {
                    return new ArrayList<Timetable>();
                }
                result = ListUtils.intersect(result, matches);
            }
            return new ArrayList<Timetable>(result);
        }
        return hits;
    }

    /**
     * Returns null for an empty query or a table name that isn't present; otherwise returns the
     * entries whose normalized name contains the normalized query. The cast is unchecked, so the
     * caller's element type has to match the table it names.
     */
    private <T> List<T> searchList(Event e, String query, String name) {
        List<T> hits = null;
        if (TextUtils.isEmpty(query)) {
            // no query, no hits
        } else {
            query = normalize(query);

            hits = new ArrayList<T>();
            Hashtable<String, Hashtable<String, ?>> index = listIndexes.get(e);

            Hashtable<String, T> set = (Hashtable<String, T>) index.get(name);
            if (set == null) {
                hits = null;
            } else {
                String key;
                for (Map.Entry<String, T> entry : set.entrySet()) {
                    key = entry.getKey();
                    if (key.indexOf(query) != -1) {
                        hits.add(entry.getValue());
                    }
                }
            }
        }
        return hits;
    }

    /**
     * A null or empty string becomes an empty string. Lower-casing uses a fixed locale so that
     * keys and queries don't change with the device language, as they would, for example, with
     * Turkish rules for "I".
     */
    private static String normalize(String s) {
        return TextUtils.isEmpty(s) ? "" : s.toLowerCase(Locale.US);
    }

    /**
     * Collects every value from the five name tables. Because those tables are keyed by name,
     * entities that share a normalized name appear only once.
     */
    public List<Participant> getAllEntries(Event e) {
        Hashtable<String, Hashtable<String, ?>> index = listIndexes.get(e);
        List<Participant> allEntries = new ArrayList<Participant>();
        addValues(allEntries, (Hashtable<String, Athlete>) index.get("list_athletes"));
        addValues(allEntries, (Hashtable<String, Team>) index.get("list_teams"));
        addValues(allEntries, (Hashtable<String, Coach>) index.get("list_coaches"));
        addValues(allEntries, (Hashtable<String, Referee>) index.get("list_referees"));
        addValues(allEntries, (Hashtable<String, Official>) index.get("list_officials"));
        return allEntries;
    }

    /**
     * Uses a raw list so that values of any type can be added; a null list or source adds nothing.
     */
    private static void addValues(List list, Hashtable<String, ?> src) {
        if (list != null && src != null) {
            for (Map.Entry<String, ?> entry : src.entrySet()) {
                list.add(entry.getValue());
            }
        }
    }

    /**
     * Adds the entry to the cached event and then saveEvent persists it and rebuilds its index.
     * Since the old and new copies are the same object, the live-list carry-over keeps what was
     * just added.
     */
    public void addLiveTimetable(LiveTimetable lt) {
        if (lt != null) {
            Event e = getEvent(lt.getEventId());
            if (e != null) {
                e.addLiveTimetable(lt);
                saveEvent(e);
            }
        }
    }

    /**
     * Does the same as addLiveTimetable for a live match; an entry whose event isn't cached is
     * dropped.
     */
    public void addLiveMatch(LiveMatch lm) {
        if (lm != null) {
            Event e = getEvent(lm.getEventId());
            if (e != null) {
                e.addLiveMatch(lm);
                saveEvent(e);
            }
        }
    }
}
