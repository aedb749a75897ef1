/*
 * Lists clubs, one row per club, showing its flag, its name with the short name, a capitalised
 * location name and per-role participant counts. getView inflates a row only when no recycled view
 * is given, caches the child views in a ClubViewHolder tagged on the row, and rebinds every field
 * on each call. The holder's pending flag request is cancelled before a new one starts, so rows
 * reused while scrolling don't receive an earlier club's image. setClubs swaps the backing list
 * and notifies the list view.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Club;

import java.util.List;

public class ClubAdapter extends ImageListAdapter {

	private static final String TAG = ClubAdapter.class.getSimpleName();
	private List<Club> clubs;
	private LayoutInflater inflater;

	public ClubAdapter(EventApp context, List<Club> clubs) {
		super(context);

		this.clubs = clubs;
		inflater = LayoutInflater.from(context);
	}

	public final void setClubs(final List<Club> clubs) {
		this.clubs = clubs;
		notifyDataSetChanged();
	}

	public final List<Club> getClubs() {
		return clubs;
	}

	public int getCount() {
		return clubs.size();
	}

	public Object getItem(int position) {
		return clubs.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.list_club, null);
			ClubViewHolder viewHolder = new ClubViewHolder(this);
			viewHolder.icon = (ImageView) convertView.findViewById(Ids.icon);
			viewHolder.club = (TextView) convertView.findViewById(Ids.club);
			viewHolder.individuals = (TextView) convertView
					.findViewById(Ids.individuals);
			viewHolder.teams = (TextView) convertView.findViewById(Ids.teams);
			viewHolder.coaches = (TextView) convertView.findViewById(Ids.coaches);
			viewHolder.referees = (TextView) convertView.findViewById(Ids.referees);
			viewHolder.officials = (TextView) convertView.findViewById(Ids.officials);
			viewHolder.total = (TextView) convertView.findViewById(Ids.total);
			viewHolder.country = (TextView) convertView.findViewById(Ids.country);
			convertView.setTag(viewHolder);
		}

		ClubViewHolder viewHolder = (ClubViewHolder) convertView.getTag();
		Club club = clubs.get(position);

		if (viewHolder.flagRequest != null) {
			viewHolder.flagRequest.cancelRequest();
		}

		// Clubs without a location or flag get the launcher icon set directly, replacing whatever
		// the reused row showed.
		if (club.hasLocation() && club.getLocation().hasFlag()) {
			viewHolder.flagRequest = loadImageWithDefault(club.getLocation()
					.getFlag(), viewHolder.icon);
		} else {
			viewHolder.icon.setImageResource(DrawableIds.ic_launcher);
		}

		viewHolder.club.setText(club.getName() + "(" + club.getShortName()
				+ ")");

		// The location name is lower-cased and its first letter upper-cased, so "AUSTRIA" becomes
		// "Austria". An empty name skips the substring step. Rows without a location hide the
		// country view, and the VISIBLE call restores it when a hidden row is reused.
		if (club.hasLocation()) {
			String name = club.getLocation().getName().toLowerCase();

			if (name.length() > 0) {
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
			}

			viewHolder.country.setText(name);
			viewHolder.country.setVisibility(View.VISIBLE);
		} else {
			viewHolder.country.setVisibility(View.GONE);
		}

		// Each role count falls back to 0 when the club reports no such list. The total is their
		// sum: 12 athletes, 2 teams, 1 coach, 0 referees and 1 official give 16.
		int athletes = club.hasAthletes() ? club.getAthletes().size() : 0;
		int teams = club.hasTeams() ? club.getTeams().size() : 0;
		int coaches = club.hasCoaches() ? club.getCoaches().size() : 0;
		int referees = club.hasReferees() ? club.getReferees().size() : 0;
		int officials = club.hasOfficials() ? club.getOfficials().size() : 0;
		int participants = athletes + teams + coaches + referees + officials;

		// Prefixing "" turns the int into a String, so TextView.setText shows the number instead
		// of looking it up as a resource id.
		viewHolder.individuals.setText("" + athletes);
		viewHolder.teams.setText("" + teams);
		viewHolder.coaches.setText("" + coaches);
		viewHolder.referees.setText("" + referees);
		viewHolder.officials.setText("" + officials);
		viewHolder.total.setText("" + participants);

		return convertView;
	}
}
