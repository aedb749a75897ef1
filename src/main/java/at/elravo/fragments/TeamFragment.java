/*
 * Shows one team: its name, its club's name, its category, a club flag fetched through the app's
 * image loader, and a grid of its athletes. newInstance stores the team as a bundle in the
 * arguments and keeps the three listeners in fields. onCreateView binds the views and click
 * handlers, and onActivityCreated later rebuilds the team from that bundle against the event store
 * and fills those views. Taps on the club area, the category or an athlete go to the matching
 * listener. The flag arrives asynchronously through onResponse, and its request is cancelled in
 * onDestroyView.
 */
package at.elravo.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.adapter.AthleteGridAdapter;
import at.elravo.events.core.Dimens;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Team;
import at.elravo.listeners.AthleteListener;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ClubListener;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public final class TeamFragment extends BaseEventFragment
                                implements View.OnClickListener,
                                           AdapterView.OnItemClickListener,
                                           ImageLoader.ImageListener {
    /**
     * Arguments key for the team's bundle, written in newInstance and read back in
     * onActivityCreated.
     */
    private static final String EXTRA_TEAM = "at.elravo.events.karate.fragments.TeamFragment.EXTRA_TEAM";

    private ClubListener clubListener;
    private AthleteListener athleteListener;
    private CategoryListener categoryListener;
    private Team team;
    private ImageView flagView;
    private TextView teamNameView;
    private TextView clubNameView;
    private TextView categoryView;
    private GridView athletesGrid;
    private View clubContainer;
    /**
     * Handle of the pending flag load; it stays null when the club has no location or no flag,
     * which is why onDestroyView checks it before cancelling.
     */
    private ImageLoader.ImageContainer flagRequest;
    /**
     * The same list is handed to the grid adapter, so a grid position indexes it directly in
     * onItemClick.
     */
    private List<Athlete> athletes;

    public static TeamFragment newInstance(final Team team,
                                           final AthleteListener athListener,
                                           final ClubListener clubListener,
                                           final CategoryListener categoryListener) {
        TeamFragment fragment = new TeamFragment();
        // set arguments
        Bundle args = new Bundle();
        // Only the team goes into the arguments; the listeners are held in plain fields.
        args.putBundle(TeamFragment.EXTRA_TEAM, team.toBundle());
        fragment.setArguments(args);
        fragment.clubListener = clubListener;
        fragment.athleteListener = athListener;
        fragment.categoryListener = categoryListener;

        return fragment;
    }

    /* Fragment - LifeCycle */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_team, null);

        this.teamNameView = (TextView) view.findViewById(Ids.name);
        this.categoryView = (TextView) view.findViewById(Ids.category);
        this.flagView = (ImageView) view.findViewById(Ids.icon);
        this.clubNameView = (TextView) view.findViewById(Ids.club);
        this.clubContainer = view.findViewById(Ids.club_container);
        // Both views share one handler, and onClick tells them apart by reference.
        this.clubContainer.setOnClickListener(this);
        this.categoryView.setOnClickListener(this);

        // entries
        this.athletesGrid = (GridView) view.findViewById(Ids.grid);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventApp app = this.getEventApp();

        Bundle args = this.getArguments();
        Bundle teamBundle = args.getBundle(TeamFragment.EXTRA_TEAM);
        // The team is resolved against the event store, so its club, category and athletes come
        // from that store rather than from the bundle alone.
        this.team = Team.fromBundle(teamBundle, app.getEventStore());

        // category overview
        Category category = this.team.getCategory();
        this.categoryView.setText(category.getName());
        this.teamNameView.setText(this.team.getName());
        this.clubNameView.setText(this.team.getClub().getName());

        // load flag and club
        Resources resources = app.getResources();
        // getDimension returns pixels as a float; the values are truncated to int and passed to
        // the image loader as the requested flag width and height.
        int flagWidth = (int) resources.getDimension(Dimens.list_icon_width);
        int flagHeight = (int) resources.getDimension(Dimens.list_icon_height);

        Club club = this.team.getClub();
        // The flag is requested only when the club has a location and that location has a flag;
        // otherwise flagRequest stays null and the flag view keeps whatever the layout gives it.
        if(club.hasLocation() && club.getLocation().hasFlag()) {
            // load flag
            this.flagRequest = app.getImageLoader()
                                  .get(club.getLocation().getFlag(), this,
                                                              flagWidth, flagHeight);
        }

        this.athletes = this.team.getAthletes();

        this.athletesGrid.setAdapter(new AthleteGridAdapter(app, this.athletes, false));
        // The column width is computed by the adapter from the app, so the grid's cells match the
        // adapter's own sizing.
        this.athletesGrid.setColumnWidth(AthleteGridAdapter.computeColumnWidth(app));
        this.athletesGrid.setOnItemClickListener(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if(this.flagRequest != null) {
            // Cancels the pending flag load so its callback does not reach a destroyed view.
            this.flagRequest.cancelRequest();
        }
    }

    /* ERROR/DATA RESPONSE CALLBACKS */
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Nothing is shown, so on failure the flag view keeps its default image.
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer container, boolean immediate) {
        // Volley may call this first with immediate set and a null bitmap while the image loads,
        // then again with the loaded bitmap; each bitmap is passed straight to the view.
        this.flagView.setImageBitmap(container.getBitmap());
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same athletes list the adapter was built from.
        this.athleteListener.onAthlete(this.athletes.get(position));
    }

    @Override
    public final void onClick(View v) {
        // Views are compared by identity with the two views registered in onCreateView.
        if(v == this.clubContainer) {
            this.clubListener.onClub(this.team.getClub());
        } else if(v == this.categoryView) {
            this.categoryListener.onCategory(this.team.getCategory());
        }
    }
}
