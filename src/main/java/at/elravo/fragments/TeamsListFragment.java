/*
 * Lists the teams of either one category or a whole event, sorted by club name and then team name,
 * and forwards a tapped team to a TeamListener. The two factories choose the mode: category mode
 * stores only the category bundle, while event mode stores the event bundle and an is-event flag
 * and also keeps the event object. onActivityCreated reads the flag, loads the teams from the
 * event or the category, and uses the event's showEntries setting to either show the list or hide
 * it behind a message. Through ItemsListener, setItems puts another sorted list into the adapter,
 * and clear restores the list loaded in onActivityCreated.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import at.elravo.adapter.TeamListAdapter;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Team;
import at.elravo.entry.ItemsListener;
import at.elravo.listeners.TeamListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TeamsListFragment extends BaseEventFragment
                                     implements ItemsListener<Team>,
                                                AdapterView.OnItemClickListener {
    private static final String EXTRA_CATEGORY = "at.elravo.events.karate.fragments.TeamsListFragment.EXTRA_CATEGORY";
    private static final String EXTRA_EVENT = "at.elravo.events.karate.fragments.TeamsListFragment.EXTRA_EVENT";
    /**
     * Boolean flag marking event mode; a category-mode fragment never sets it, so getBoolean falls
     * back to false.
     */
    private static final String EXTRA_IS_EVENT = "at.elravo.events.karate.fragments.TeamsListFragment.EXTRA_IS_EVENT";

    private List<Team> teams;
    private ListView listView;
    private TeamListener teamListener;
    private TeamListAdapter adapter;
    private TextView emptyView;
    private Event event;
    private boolean isEvent;

    public static TeamsListFragment newInstanceForCategory(final Category category,
                                                           final TeamListener teamListener) {
        TeamsListFragment fragment = new TeamsListFragment();
        // set arguments
        Bundle args = new Bundle();
        args.putBundle(TeamsListFragment.EXTRA_CATEGORY, category.toBundle());
        fragment.setArguments(args);
        fragment.teamListener = teamListener;
        return fragment;
    }

    public static TeamsListFragment newInstanceForEvent(final Event event,
                                                        final TeamListener teamListener){
        TeamsListFragment fragment = new TeamsListFragment();
        // set arguments
        Bundle args = new Bundle();
        args.putBundle(TeamsListFragment.EXTRA_EVENT, event.toBundle());
        args.putBoolean(TeamsListFragment.EXTRA_IS_EVENT, true);
        fragment.setArguments(args);
        fragment.teamListener = teamListener;
        // The event object is kept so onActivityCreated can reuse it; when the field is null, the
        // event is rebuilt from its bundle instead.
        fragment.event = event;
        return fragment;
    }

    /**
     * Lets the host supply a listener, which is held in a field and not in the arguments.
     */
    public final void setTeamListener(TeamListener teamListener) {
        this.teamListener = teamListener;
    }

    /* Fragment - LifeCycle */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_team_list, null);

        this.listView = (ListView) view.findViewById(Ids.list);
        this.emptyView = (TextView) view.findViewById(Ids.empty);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set model
        EventCache cache = this.getEventApp()
                                .getEventStore();

        this.isEvent = this.getArguments().getBoolean(EXTRA_IS_EVENT, false);
        boolean showEntries;
        if(this.isEvent) {
            final Bundle eventBundle = this.getArguments().getBundle(EXTRA_EVENT);
            // Example: a fragment made by newInstanceForEvent still holds its event and reuses it;
            // if the field is null, Event.fromBundle rebuilds it from EXTRA_EVENT.
            this.event = this.event == null ? Event.fromBundle(eventBundle,
                                                               this.getEventApp()
                                                                      .getEventStore()) :
                                              this.event;
            showEntries = this.event.isShowEntries();

            this.teams = this.event.getTeams();
        } else {
            Category category = Category.fromBundle(this.getArguments()
                                                        .getBundle(EXTRA_CATEGORY),
                                                        cache);

            this.teams = category.getTeams();
            // In category mode, the showEntries setting comes from the event that owns the
            // category.
            showEntries = category.getEvent().isShowEntries();
        }
        // sortTeams sorts in place, so the list held by the event or the category is reordered
        // too.
        this.teams = this.sortTeams(this.teams);

        // display empty text if there are no teams or entries are hidden
        this.emptyView.setVisibility(this.teams.size() == 0 ||
                                     !showEntries ? View.VISIBLE : View.GONE);

        // Example: with showEntries false and three teams, the empty view shows contestants_hidden
        // and the list below is hidden; with showEntries true and no teams, the empty view keeps
        // the layout's text.
        if(!showEntries)
            this.emptyView.setText(StringIds.contestants_hidden);

        this.adapter = new TeamListAdapter(this.getEventApp(), this.teams);

        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);


        this.listView.setVisibility(!showEntries ? View.GONE : View.VISIBLE);
    }

    private List<Team> sortTeams(List<Team> teams) {
        // Orders by club name, then team name; teams of clubs with equal names are ordered as one
        // club's.
        Collections.sort(teams, new Comparator<Team>() {
            @Override
            public final int compare(Team a, Team b) {
                Club aClub = a.getClub();
                Club bClub = b.getClub();

                // Example: clubs "A" and "B" put A's teams first; two teams of club "A" named "X"
                // and "W" come out as W then X.
                if(aClub.getName().equals(bClub.getName())) {
                    return a.getName().compareTo(b.getName());
                } else {
                    return aClub.getName().compareTo(bClub.getName());
                }
            }
        });
        // The same list instance that was passed in is returned.
        return teams;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The team is read from the adapter and not from teams, because setItems may have replaced
        // the adapter's list.
        this.teamListener.onTeam(this.adapter.getTeams().get(position));
    }

    /*
     * @param teams List<Team>
     */
    @Override
    public final void setItems(List<Team> teams) {
        // The passed list is sorted in place before the adapter gets it.
        this.adapter.setTeams(this.sortTeams(teams));
    }

    @Override
    public final void clear() {
        // Restores the full, sorted list from onActivityCreated.
        this.adapter.setTeams(this.teams);
    }
}
