/*
 * Summarises an event's participants as one row per participant type, showing a label and a count,
 * grouped under sticky headers by role. The constructor fills two parallel lists, types and
 * counts, in a fixed order: individuals, teams, clubs, coaches, referees, officials. It skips each
 * type whose count is zero, except clubs. Events without clubs leave both lists empty, so the list
 * view asks for no rows or headers.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.elravo.entry.ParticipantType;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class EventEntryAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private LayoutInflater inflater;
	private List<ParticipantType> types;
	private List<String> counts;

	public EventEntryAdapter(EventApp context, Event event) {
		this.types = new ArrayList<ParticipantType>();
		this.counts = new ArrayList<String>();

		// The inflater is created only in this branch. When it is skipped, getCount is 0, so
		// getView and getHeaderView are not called.
		if (event.hasClubs()) {
			inflater = LayoutInflater.from(context);

			if (event.getAthleteCount() > 0) {
				types.add(ParticipantType.Individual);
				counts.add(String.valueOf(event.getAthleteCount()));
			}

			if (event.getTeamCount() > 0) {
				types.add(ParticipantType.Team);
				counts.add(String.valueOf(event.getTeamCount()));
			}

			// The club row is added even with a zero count. Inside this branch hasClubs is already
			// true, so the count is the size of the club list.
			types.add(ParticipantType.Club);
			counts.add(String.valueOf(event.hasClubs() ? event.getClubs().size() : 0));

			if (event.getCoachCount() > 0) {
				types.add(ParticipantType.Coach);
				counts.add(String.valueOf(event.getCoachCount()));
			}

			if (event.getRefereeCount() > 0) {
				types.add(ParticipantType.Referee);
				counts.add(String.valueOf(event.getRefereeCount()));
			}

			if (event.getOfficialCount() > 0) {
				types.add(ParticipantType.Official);
				counts.add(String.valueOf(event.getOfficialCount()));
			}
		}

	}

	public final int getCount() {
		return types.size();
	}

	public final Object getItem(int position) {
		return types.get(position);
	}

	/**
	 * The label resource id serves as the item id, so ids stay stable across rebuilds of the same
	 * event.
	 */
	public final long getItemId(int position) {
		return types.get(position).getLabelRes();
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.entry, null);
			EntryViewHolder viewHolder = new EntryViewHolder(this);
			viewHolder.text = (TextView) convertView.findViewById(Ids.text);
			viewHolder.count = (TextView) convertView.findViewById(Ids.count);
			convertView.setTag(viewHolder);
		}

		EntryViewHolder viewHolder = (EntryViewHolder) convertView.getTag();
		viewHolder.text.setText(types.get(position).getLabelRes());
		viewHolder.count.setText(counts.get(position));
		return convertView;
	}

	/**
	 * A new separator is inflated on each call and convertView is ignored. The header title is the
	 * type's role resource.
	 */
	public final View getHeaderView(int position,
			View convertView, ViewGroup parent) {
		View view = inflater.inflate(Layouts.separator, null);
		((TextView) view.findViewById(Ids.text)).setText(types.get(position)
				.getRoleRes());
		return view;
	}

	/**
	 * Types that share a role resource get the same header id, so consecutive rows of that role
	 * sit under one header.
	 */
	public final long getHeaderId(int position) {
		return types.get(position).getRoleRes();
	}
}
