/*
 * One timetable slot read from JSON: place, optional category id, title, subtitle, start and end
 * dates converted by custom date serializers, and a colour string. Category and Event are attached
 * afterwards. The nested Formatter turns the slot into display strings and a parsed colour;
 * formatter() builds it on the first call and reuses it after that.
 */
package at.elravo.events.core.model;

import android.annotation.SuppressLint;
import android.graphics.Color;

import at.elravo.events.core.helpers.CustomDateDeserializer;
import at.elravo.events.core.helpers.CustomDateSerializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Timetable {

	@JsonProperty("place")
	private String		place;
	/**
	 * Boxed so that a missing category stays null. Call hasCategoryId before getCategoryId,
	 * because unboxing null throws.
	 */
	@JsonProperty("category")
	private Long categoryId;
	@JsonProperty("title")
	private String		title;
	@JsonProperty("sub_title")
	private String		subTitle;
	@JsonProperty("start")
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonSerialize(using = CustomDateSerializer.class)
	private Date		start;
	@JsonProperty("end")
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonSerialize(using = CustomDateSerializer.class)
	private Date		end;
	@JsonProperty("color")
	private String		color;
	private Category	category;

	private Event		event;
	private Formatter formatter;

	public Timetable() {
	}

	public boolean hasCategory() {
		return category != null;
	}

	public boolean hasCategoryId() {
		return categoryId != null;
	}

	public String getPlace() {
		return place;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

	public String getColor() {
		return color;
	}

	public Category getCategory() {
		return category;
	}

	/**
	 * Created once and cached, so later changes to the start, end, colour or titles are not
	 * reflected in it.
	 */
	public Formatter formatter() {
		formatter = formatter == null ? new Formatter() : formatter;
		return formatter;
	}

	public void setCategory( Category category) {
		this.category = category;
	}

	public void setEvent( Event event) {
		this.event = event;
	}

	public class Formatter {

		@SuppressLint("SimpleDateFormat")
		private final SimpleDateFormat	format;
		private final SimpleDateFormat	dateFormat;
		private String					from;
		private String					to;
		private int						color;
		private String					title;
		private String					subTitle;
		private String					date;

		/**
		 * Reads the enclosing timetable's values at construction, so the start, end, colour and
		 * title must be set by then. Color.parseColor throws on a colour string it cannot parse.
		 */
		public Formatter() {
			// HH is the 24-hour clock, so a start at two in the afternoon gives from as "14:00".
			format = new SimpleDateFormat("HH:mm");
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			this.from = format.format(getStart());
			this.to = format.format(getEnd());
			this.color = Color.parseColor(Timetable.this.getColor());
			this.title = Timetable.this.getTitle();
			this.subTitle = Timetable.this.getSubTitle();
			this.date = dateFormat.format(getStart());
		}

		public String getDate() {
			return date;
		}

		public String getFrom() {
			return from;
		}

		public String getTo() {
			return to;
		}

		public int getColor() {
			return color;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

	}
}
