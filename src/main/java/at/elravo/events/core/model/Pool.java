/*
 * Holds one named pool of a draw as read from JSON, with its rounds and an ordering value, plus a
 * back link to its Draw that is set after parsing. toBundle and fromBundle pass a pool between
 * components as an event id and a pool id, and EventCache resolves them back to the pool.
 */
package at.elravo.events.core.model;

import android.os.Bundle;

import at.elravo.events.core.app.EventCache;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pool {

	@JsonProperty
	private long	id;

	@JsonProperty("name")
	private String			name;
	@JsonProperty("ordering")
	private long			ordering;
	@JsonProperty("rounds")
	private List<Round>		rounds;

	/**
	 * Excluded from JSON, so it is null until setDraw runs. toBundle reads the event id through
	 * it.
	 */
	@JsonIgnore
	private Draw	draw;

	private static final String	EXTRA_EVENT	= "at.elravo.events.karate.model.Pool.EXTRA_EVENT";
	private static final String	EXTRA_ID	= "at.elravo.events.karate.model.Pool.EXTRA_ID";

	public void setId( long id) {
		this.id = id;
	}

	public void setDraw( Draw draw) {
		this.draw = draw;
	}

	/**
	 * False both when rounds was absent from the JSON (null) and when it is an empty list.
	 */
	public boolean hasRounds() {
		return rounds != null && !rounds.isEmpty();
	}

	public List<Round> getRounds() {
		return rounds;
	}

	public String getName() {
		return name;
	}

	public long getOrdering() {
		return ordering;
	}

	public Draw getDraw() {
		return draw;
	}

	public long getId() {
		return id;
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();

		bundle.putString(EXTRA_EVENT, draw.getEvent().getId());
		bundle.putLong(EXTRA_ID, id);

		return bundle;
	}

	/**
	 * Reverses toBundle: looks up the event by the stored id, then asks the cache for the pool
	 * with the stored id in that event.
	 */
	public static Pool fromBundle( Bundle bundle, EventCache cache) {
		return cache.getPool(
			cache.getEvent(
				bundle.getString(EXTRA_EVENT)),
			bundle.getLong(EXTRA_ID)
		);
	}
}
