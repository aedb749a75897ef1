/*
 * Placements of one category read from JSON, identified by category id. The Event and Category
 * objects are excluded from JSON and attached afterwards through the setters, so their getters
 * return null until then.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

	@JsonProperty("category")
	private long	categoryId;
	@JsonProperty("placements")
	private List<Placement>	placements;

	@JsonIgnore
	private Event	event;
	@JsonIgnore
	private Category category;


	public Event getEvent() {
		return event;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public Category getCategory() {
		return category;
	}

	public List<Placement> getPlacements() {
		return placements;
	}

	/**
	 * False for both a missing and an empty placements list.
	 */
	public boolean hasPlacements() {
		return placements != null && !placements.isEmpty();
	}


	public void setEvent( Event event) {
		this.event = event;
	}

	public void setCategory( Category category) {
		this.category = category;
	}
}
