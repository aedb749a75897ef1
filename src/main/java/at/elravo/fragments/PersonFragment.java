/*
 * Shows one person's detail page: a portrait, the club name with the flag of the club's location,
 * and, for individual athletes, a clickable list of their teams. The person travels in the
 * arguments as a bundle and is rebuilt against the event store in onActivityCreated, after
 * onCreateView has found the views that the image listeners and team rows fill. Portrait and flag
 * load asynchronously through the app's Volley ImageLoader into imageView and iconView, and
 * onDestroyView cancels both requests. Tapping the club area calls the ClubListener; tapping a
 * team starts TeamActivity.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.elravo.entry.ParticipantType;
import at.elravo.events.core.Dimens;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Team;
import at.elravo.listeners.ClubListener;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public final
class PersonFragment extends BaseEventFragment
		implements View.OnClickListener {


	/**
	 * Only the person goes into the arguments; the listener is kept in a plain field.
	 */
	public static PersonFragment newInstance(APerson person, ClubListener listener) {
		PersonFragment fragment = new PersonFragment();
		Bundle args = new Bundle();
		args.putBundle("at.elravo.events.karate.fragments.PersonFragment", person.toBundle());
		fragment.setArguments(args);

		fragment.setListener(listener);

		return fragment;
	}

	private ClubListener listener;

	public final void setListener(ClubListener listener) {
		this.listener = listener;
	}

	/**
	 * Package-visible so the image listeners in this package can set their bitmaps on these views.
	 */
	ImageView imageView;
	ImageView iconView;

	private TextView clubText;

	private LinearLayout clubContainer;

	private LinearLayout teamsContainer;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.fragment_person, null);

		imageView = (ImageView) view.findViewById(Ids.image);
		iconView = (ImageView) view.findViewById(Ids.icon);
		clubText = (TextView) view.findViewById(Ids.club);

		clubContainer = (LinearLayout) view.findViewById(Ids.club_container);
		teamsContainer = (LinearLayout) view.findViewById(Ids.teams_container);

		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		EventApp app = getEventApp();
		EventCache cache = app.getEventStore();

		// The person is rebuilt here rather than in onCreateView; the views found in onCreateView
		// already exist at this point.
		person = APerson.fromBundle(getArguments().getBundle("at.elravo.events.karate.fragments.PersonFragment"), cache);

		// getDimension returns pixels as a float, and the cast drops the fraction; both sizes are
		// passed to ImageLoader as the maximum width and height.
		int imageWidth = (int) app.getResources().getDimension(Dimens.person_image_width);
		int imageHeight = (int) app.getResources().getDimension(Dimens.person_image_height);

		// Without an image no request is made, so imageRequest stays null, and onDestroyView
		// checks for that.
		if (person.hasImage())
			imageRequest = app.getImageLoader().get(person.getImageUrl(), new PersonImageListener(this), imageWidth, imageHeight);

		Club club = person.getClub();
		clubText.setText(club.getName());
		if (club.hasLocation() && club.getLocation().hasFlag()) {
			// A flag is requested only when the club has a location and that location has a flag.
			// The flag value is passed straight to the loader as the image URL.
			flagRequest = app.getImageLoader().get(club.getLocation().getFlag(), new PersonFlagListener(this));
		}

		clubContainer.setOnClickListener(this);

		// in case of Individual add teams if any
		if (person.getType() == ParticipantType.Individual) {
			// The cast relies on every Individual person being an Athlete.
			Athlete athlete = (Athlete) person;
			LayoutInflater inflater = LayoutInflater.from(getEventApp());
			if (athlete.hasTeams()) {
				// The teams container is made visible only when the athlete has teams; each team
				// then gets its own inflated, clickable row.
				teamsContainer.setVisibility(View.VISIBLE);
				List<Team> teams = athlete.getTeams();
				for (Team team : teams) {
					View teamView = inflater.inflate(Layouts.list_team, null);
					teamView.setClickable(true);
					teamView.setOnClickListener(new TeamClickListener(this, team));
					((TextView) teamView.findViewById(Ids.text)).setText(team.getName());
					teamsContainer.addView(teamView);
				}
			}
		}
	}

	private APerson person;

	/**
	 * Both requests are kept so onDestroyView can cancel them once the views they fill are gone.
	 */
	private ImageLoader.ImageContainer imageRequest;
	private ImageLoader.ImageContainer flagRequest;

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		if (imageRequest != null)
			imageRequest.cancelRequest();

		if (flagRequest != null)
			flagRequest.cancelRequest();
	}


	@Override
	public final void onClick(View v) {
		// The club container is the only view that registers this fragment as its click listener,
		// so every click here means the club.
		listener.onClub(person.getClub());
	}
}
