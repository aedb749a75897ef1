/*
 * Fills list rows for matches, each showing a red and a blue participant with icon, name and club
 * flag, and reports clicks on either side to the ResultListener. Row views are cached in a
 * MatchViewHolder kept as the view's tag, together with the Volley containers of the row's image
 * loads. getView cancels those loads before rebinding and resets every visibility that an empty
 * match, a missing side or a team entry may have changed.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Dimens;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Match;
import at.elravo.listeners.ResultListener;

import java.util.List;

/**
 * Adapter for match elements 
 */
public final class MatchAdapter extends ImageListAdapter {	
	
	/**
	 * Reference to layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * Reference to match information list 
	 */
	private List<Match> matches;
	
	/**
	 * Event service gateway
	 */
	private EventCache services;
	
	/**
	 * Result listener
	 */
	ResultListener listener;

	/**
	 * Constructor for this adapter, creates layout inflater
	 * @param app the application instance, used to request layout inflater and resources
	 * @param matches the list of match information to be displayed
	 * @param listener the result listener which is to be notified about result clicks
	 */
	public MatchAdapter(EventApp app, List<Match> matches, ResultListener listener) {
		// The same dimension resource fills both size arguments, so the two values are always
		// equal; each float is truncated to int.
		super(app, (int) app.getResources().getDimension(Dimens.match_icon_width), 
				(int) app.getResources().getDimension(Dimens.match_icon_width));
		this.matches = matches;
		this.listener = listener;
		this.services = app.getEventStore();
		this.inflater = LayoutInflater.from(app);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return matches.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable if the list changes.
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only for a fresh row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.list_match, null);
			MatchViewHolder holder = new MatchViewHolder();
			holder.redIcon = (ImageView) convertView.findViewById(Ids.icon_red);
			holder.redName = (TextView) convertView.findViewById(Ids.name_red);
			holder.redFlag = (ImageView) convertView.findViewById(Ids.flag_red);
			holder.blueIcon = (ImageView) convertView.findViewById(Ids.icon_blue);
			holder.blueName = (TextView) convertView.findViewById(Ids.name_blue);
			holder.blueFlag = (ImageView) convertView.findViewById(Ids.flag_blue);
			holder.empty = convertView.findViewById(Ids.empty);
			holder.matchContainer = convertView.findViewById(Ids.match_container);
			holder.vs = convertView.findViewById(Ids.vs);
			convertView.setTag(holder);
		}
		MatchViewHolder holder = (MatchViewHolder) convertView.getTag();
		// Cancels icon loads from the previous bind so a late response cannot overwrite the icon
		// of the match now shown.
		if (holder.redIconLoader != null) {
			holder.redIconLoader.cancelRequest();
		}
		if (holder.blueIconLoader != null) {
			holder.blueIconLoader.cancelRequest();
		}
		
		Match match = matches.get(position);
		if (match.isEmpty()) {
			// An empty match shows only the placeholder; the participant views stay as last bound
			// but are hidden with their container.
			holder.matchContainer.setVisibility(View.GONE);
			holder.empty.setVisibility(View.VISIBLE);
		} else {
			holder.matchContainer.setVisibility(View.VISIBLE);
			// Reset on every bind because a missing side hides the marker and a recycled row would
			// keep that state.
			holder.vs.setVisibility(View.VISIBLE);
			holder.empty.setVisibility(View.GONE);
			
			// display red player entry
			if (match.hasRed()) {
				// Both are re-shown because a previous bind with a missing red side or a team
				// entry may have hidden them.
				holder.redIcon.setVisibility(View.VISIBLE);
				holder.redName.setVisibility(View.VISIBLE);
				
				Participant entry = match.getRedEntry();
				// Teams keep their icon slot but show nothing.
				if (entry.getType() == ParticipantType.Team) {
					holder.redIcon.setVisibility(View.INVISIBLE);
				} else if (entry.hasImage()) {
					// The container is kept so the next bind of this row can cancel the request.
					holder.redIconLoader = loadImageWithDefault(entry.getImageUrl(), holder.redIcon);
				} else {
					// Static placeholder; any earlier load for this slot was already cancelled
					// above.
					holder.redIcon.setImageResource(DrawableIds.ic_person);
				}
				holder.redName.setText(entry.getName());
				if (entry.getClub().hasLocation()) {
					if (holder.redFlagLoader != null) {
						holder.redFlagLoader.cancelRequest();
					}
					holder.redFlag.setVisibility(View.VISIBLE);
					holder.redFlagLoader = loadImageWithDefault(entry.getClub().getLocation().getFlag(), holder.redFlag);
				} else {
					// INVISIBLE rather than GONE keeps the flag's space in the layout.
					holder.redFlag.setVisibility(ImageView.INVISIBLE);
				}
				
				// A new listener per bind captures this row's current entry, so icon, name and
				// flag all report the same participant.
				RedEntryClickListener clickListener = new RedEntryClickListener(this, entry);
				holder.redIcon.setOnClickListener(clickListener);
				holder.redName.setOnClickListener(clickListener);
				holder.redFlag.setOnClickListener(clickListener);
			} else {
				// fill space instead
				holder.vs.setVisibility(View.INVISIBLE);
				// A missing red side hides the vs marker and its views with INVISIBLE, so the blue
				// side keeps its position.
				holder.redIcon.setVisibility(View.INVISIBLE);
				holder.redName.setVisibility(View.INVISIBLE);
				holder.redFlag.setVisibility(View.INVISIBLE);
			}
			
			// display blue player entry
			if (match.hasBlue()) {
				// Mirrors the red branch, using the blue holder fields and BlueEntryClickListener.
				holder.blueIcon.setVisibility(View.VISIBLE);
				holder.blueName.setVisibility(View.VISIBLE);

				Participant entry = match.getBlueEntry();
				if (entry.getType() == ParticipantType.Team) {
					holder.blueIcon.setVisibility(View.INVISIBLE);
				} else if (entry.hasImage()) {
					holder.blueIconLoader = loadImageWithDefault(entry.getImageUrl(), holder.blueIcon);
				} else {
					holder.blueIcon.setImageResource(DrawableIds.ic_person);
				}
				holder.blueName.setText(entry.getName());
				if (entry.getClub().hasLocation()) {
					if (holder.blueFlagLoader != null) {
						holder.blueFlagLoader.cancelRequest();
					}
					holder.blueFlag.setVisibility(View.VISIBLE);
					holder.blueFlagLoader = loadImageWithDefault(entry.getClub().getLocation().getFlag(), holder.blueFlag);
				} else {
					holder.blueFlag.setVisibility(ImageView.INVISIBLE);
				}
				
				BlueEntryClickListener clickListener = new BlueEntryClickListener(this, entry);
				holder.blueIcon.setOnClickListener(clickListener);
				holder.blueName.setOnClickListener(clickListener);
				holder.blueFlag.setOnClickListener(clickListener);
			} else {
				// fill space instead
				holder.vs.setVisibility(View.INVISIBLE);
				holder.blueIcon.setVisibility(View.INVISIBLE);
				holder.blueName.setVisibility(View.INVISIBLE);
				holder.blueFlag.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
}
