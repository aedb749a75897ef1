/*
 * Lists events, each with a flag, title, optional short start date and optional coloured status
 * strip, under sticky headers by month and year of the start date. Rows use the layout id given at
 * construction, so the date and indicator views may be absent and are bound only when found. The
 * status colours are read once in the constructor. getView cancels a recycled row's pending flag
 * request before starting the next one. The header id and the header text both come from
 * headerDateFormat, so they always agree.
 */
package at.elravo.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.events.core.Colors;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;

import java.text.SimpleDateFormat;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class EventListAdapter extends ImageListAdapter implements
		StickyListHeadersAdapter {

	protected static final String TAG = EventListAdapter.class.getSimpleName();
	/**
	 * "LLL dd" gives the stand-alone abbreviated month name and the two-digit day. The suppression
	 * covers lint's warning about using the default locale.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat startDateFormat = new SimpleDateFormat("LLL dd");
	/**
	 * "LLLL yyyy" gives the full stand-alone month name and the four-digit year, used for header
	 * text and header ids.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat headerDateFormat = new SimpleDateFormat("LLLL yyyy");
	private List<Event> events;
	private LayoutInflater inflater;
	private int itemLayoutId;
	private int infoColor;
	private int goodColor;
	private int badColor;

	public EventListAdapter(EventApp app, List<Event> events,
			int itemLayoutId) {
		super(app);

		infoColor = app.getResources()
				.getColor(Colors.blue);
		badColor = app.getResources().getColor(
				Colors.bad);
		goodColor = app
				.getResources()
				.getColor(Colors.good);

		this.events = events;
		this.itemLayoutId = itemLayoutId;
		inflater = LayoutInflater.from(app);
	}

	public final void setEvents(final List<Event> events) {
		this.events = events;
		notifyDataSetChanged();
	}

	public final List<Event> getEvents() {
		return events;
	}

	public int getCount() {
		// A null list reports zero rows, so the list view requests nothing until setEvents
		// supplies a list.
		return events == null ? 0 : events.size();
	}

	public Object getItem(int position) {
		return events.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			EventViewHolder viewHolder = new EventViewHolder(this);
			viewHolder.title = (TextView) convertView.findViewById(Ids.text);
			viewHolder.icon = (ImageView) convertView.findViewById(Ids.icon);
			viewHolder.indicator = convertView.findViewById(Ids.indicator);
			viewHolder.date = (TextView) convertView.findViewById(Ids.date);
			convertView.setTag(viewHolder);
		}

		EventViewHolder viewHolder = (EventViewHolder) convertView.getTag();

		if (viewHolder.flagRequest != null) {
			viewHolder.flagRequest.cancelRequest();
		}

		Event event = events.get(position);
		// Every event's flag is requested, with no direct-icon branch, so each row gets a new
		// request after the old one is cancelled.
		viewHolder.flagRequest = loadImageWithDefault(
				event.getLocation().getFlag(), viewHolder.icon);
		viewHolder.title.setText(event.getTitle());
		
		if (viewHolder.date != null) {
			viewHolder.date.setText(startDateFormat.format(event.getStart()));
		}
		
		// The info colour wins over cancelled, and cancelled wins over live data. Otherwise the
		// strip is hidden, which also clears a colour left on a reused row.
		if (viewHolder.indicator != null) {
			if (event.isInfoEvent()) {
				viewHolder.indicator.setVisibility(View.VISIBLE);
				viewHolder.indicator.setBackgroundColor(infoColor);
			} else if (event.isCancelled()) {
				viewHolder.indicator.setVisibility(View.VISIBLE);
				viewHolder.indicator.setBackgroundColor(badColor);
			} else if (event.hasLiveData()) {
				viewHolder.indicator.setVisibility(View.VISIBLE);
				viewHolder.indicator.setBackgroundColor(goodColor);
			} else {
				viewHolder.indicator.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		Event event = events.get(position);
		View view = inflater.inflate(Layouts.separator, null);
		((TextView) view.findViewById(Ids.text))
				.setText(headerDateFormat.format(event.getStart()));
		return view;
	}

	/**
	 * The header id is the hash of the formatted month and year, so events in the same month share
	 * one header. Consecutive events form one block only if the list is ordered by start date.
	 */
	public long getHeaderId(int position) {
		Event event = events.get(position);
		return headerDateFormat.format(event.getStart()).hashCode();
	}
}
