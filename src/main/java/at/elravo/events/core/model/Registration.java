/*
 * Registration details for an event as read from JSON: link, current and max counts, open flag,
 * mode, and start and end dates.
 */
package at.elravo.events.core.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Registration {

	@JsonProperty("link")
	private String link;
	@JsonProperty("current")
	private int current;
	@JsonProperty("max")
	private int max;
	@JsonProperty("open")
	private boolean open;
	@JsonProperty("mode")
	private String mode;
	@JsonProperty("start")
	private Date start;
	@JsonProperty("end")
	private Date end;

	public String getMode() {
		return mode;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

	/**
	 * Returns false once the current time is past end, whatever the open flag says. Before that it
	 * returns the flag.
	 */
	public boolean isOpen() {
		return new Date().after(end) ? false : open;
	}

	public int getMax() {
		return max;
	}

	public int getCurrent() {
		return current;
	}

	public String getLink() {
		return link;
	}

	/**
	 * True only for a non-null, non-empty link.
	 */
	public boolean hasLink() {
		return !TextUtils.isEmpty(link);
	}
}
