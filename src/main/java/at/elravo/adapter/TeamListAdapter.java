/*
 * Lists teams without headers, each row showing the team name, its club's short name, and a remote
 * team image or the launcher icon when none is set. setTeams replaces the backing list and
 * notifies the view. Each row's TeamViewHolder remembers its pending image request.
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
import at.elravo.events.core.model.Team;

import java.util.List;

public final class TeamListAdapter extends ImageListAdapter {

	private LayoutInflater inflater;
	private List<Team> teams;
	
	public TeamListAdapter(final EventApp app, final List<Team> teams) {
		super(app);
		this.teams = teams;
		inflater = LayoutInflater.from(app);
	}
	
	public final void setTeams(final List<Team> teams) {
		this.teams = teams;
		notifyDataSetChanged();
	}
	
	public final List<Team> getTeams() {
	    return teams;
	}
	
	@Override
	public final int getCount() {
		return teams.size();
	}

	@Override
	public final Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		TeamViewHolder holder;
		
		if(convertView == null) {
			view = inflater.inflate(Layouts.list_team, null);
			holder = new TeamViewHolder(this);
			holder.nameView = (TextView) view.findViewById(Ids.text);
			holder.clubView = (TextView) view.findViewById(Ids.club);
			holder.iconView = (ImageView) view.findViewById(Ids.icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TeamViewHolder) view.getTag();
		}
		
		final Team team = teams.get(position);
		// The previous request is cancelled before binding, so an image still loading for the team
		// this row showed before cannot replace the current team's image or fallback icon.
		if(holder.request != null) {
			holder.request.cancelRequest();
		}
		
		if(team.hasImage()) {
			// The returned container may be null for a blank url, which the cancel check above
			// tolerates on the next bind.
			holder.request = loadImageWithDefault(team.getImageUrl(), holder.iconView);
		} else {
			holder.iconView.setImageResource(DrawableIds.ic_launcher);
		}
		holder.nameView.setText(team.getName());
		holder.clubView.setText(team.getClub().getShortName());
		
		return view;
	}

}
