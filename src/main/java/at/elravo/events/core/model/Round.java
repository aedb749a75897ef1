/*
 * One named round of a pool, holding the matches read from the JSON field fights and a back link
 * to its Pool that is set after parsing. toBundle and fromBundle pass a round as an event id and a
 * round id, and EventCache resolves them back to the round.
 */
package at.elravo.events.core.model;

import android.os.Bundle;

import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Round {

	@JsonProperty
	private long	id;

	@JsonProperty("fights")
	private List<Match>	matches;
	@JsonProperty("name")
	private String	name;

	@JsonIgnore
	private Pool	pool;

	private static final String	EXTRA_EVENT	= "at.elravo.events.karate.mode.Round.EXTRA_EVENT";
	private static final String	EXTRA_ID	= "at.elravo.events.karate.mode.Round.EXTRA_ID";

	public void setId( long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setPool( Pool pool) {
		this.pool = pool;
	}

	public List<Match> getMatches() {
		return matches;
	}

	public String getName() {
		return name;
	}

	public Pool getPool() {
		return pool;
	}

	public boolean hasMatches() {
		return matches != null && !matches.isEmpty();
	}

	/**
	 * Walks from pool to its draw to its event to get the event id, so setPool and the pool's
	 * setDraw must have run first.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();

		bundle.putString(EXTRA_EVENT, pool.getDraw().getEvent().getId());
		bundle.putLong(EXTRA_ID, id);

		return bundle;
	}

	/**
	 * Looks up the event by the stored id, then asks the cache for the round with the stored id in
	 * that event.
	 */
	public static Round fromBundle( Bundle bundle, EventCache cache) {
		return cache.getRound(
			cache.getEvent(
				bundle.getString(EXTRA_EVENT)),
			bundle.getLong(EXTRA_ID)
		);
	}
}
