/*
 * A team entry in a category, read from JSON with its member ids, that acts as a Participant whose
 * image is the flag of its club's location. Category, Club and the Athlete objects are excluded
 * from JSON and filled in later. athletes starts empty and grows only through addAthlete, separate
 * from the members id list. toBundle and fromBundle pass a team as an event id and a team id
 * through EventCache.
 */
package at.elravo.events.core.model;

import android.os.Bundle;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Team implements Participant {

	/**
	 * The team id is read from the JSON field member_id.
	 */
	@JsonProperty("member_id")
	private long			id;

	@JsonProperty("category")
	private long			categoryId;
	@JsonProperty("name")
	private String			name;
	@JsonProperty("members")
	private List<Long>		members;

	@JsonIgnore
	private Category				category;
	@JsonIgnore
	private Club club;
	@JsonIgnore
	private List<Athlete> athletes = new ArrayList<>();

	private static final String	EXTRA_EVENT	= "at.elravo.events.karate.model.EXTRA_EVENT";
	private static final String	EXTRA_ID	= "at.elravo.events.karate.model.EXTRA_ID";

	public long getId() {
		return id;
	}

	public void setCategory( Category category) {
		this.category = category;
	}

	public Category getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public List<Long> getMembers() {
		return members;
	}

	public List<Athlete> getAthletes() {
		return athletes;
	}

	public void addAthlete( Athlete athlete) {
		athletes.add(athlete);
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setClub( Club club) {
		this.club = club;
	}

	@Override
	public Club getClub() {
		return club;
	}

	/**
	 * Requires setClub to have run first. True when the club has a location.
	 */
	@Override
	public boolean hasImage() {
		return club.hasLocation();
	}

	@Override
	public String getImageUrl() {
		return club.getLocation().getFlag();
	}

	@Override
	public ParticipantType getType() {
		return ParticipantType.Team;
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();

		// The event id is reached through the club, so setClub must have run before bundling.
		bundle.putString(EXTRA_EVENT, getClub().getEvent().getId());
		bundle.putLong(EXTRA_ID, id);

		return bundle;
	}

	public static Team fromBundle( Bundle bundle, EventCache cache) {
		return cache.getTeam(
			cache.getEvent(
				bundle.getString(EXTRA_EVENT)),
			bundle.getLong(EXTRA_ID)
		);
	}
}
