/*
 * Lists placements grouped by their result's category under sticky headers that carry an
 * achievement icon. Each row shows the entry's placement number, name and club short name, an
 * entry image or a fixed person icon, and the club location's flag. A PlacementViewHolder keeps
 * two pending image requests per row, one for the picture and one for the flag, so both can be
 * cancelled when the row is recycled.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Placement;
import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class PlacementListAdapter extends ImageListAdapter implements StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private List<Placement> placements;
	
	public PlacementListAdapter(final EventApp app, final List<Placement> placements) {
		super(app);
		inflater = LayoutInflater.from(app);
		this.placements = placements;
	}
	
	@Override
	public final int getCount() {
		return placements.size();
	}

	@Override
	public final Object getItem(final int position) {
		return placements.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		PlacementViewHolder holder;
		
		if(convertView == null) {
			view = inflater.inflate(Layouts.list_result, null);
			holder = new PlacementViewHolder(this);
			holder.nameView = (TextView) view.findViewById(Ids.text);
			holder.placementView = (TextView) view.findViewById(Ids.placement);
			holder.clubView = (TextView) view.findViewById(Ids.club);
			holder.iconView = (ImageView) view.findViewById(Ids.icon);
			holder.flagView = (ImageView) view.findViewById(Ids.flag);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PlacementViewHolder) view.getTag();
		}
		
		// Cancelling the previous picture request keeps a slow load for the row's earlier entry
		// from overwriting this entry's image.
		if(holder.request != null) {
			holder.request.cancelRequest();
		}
		final Placement placement = placements.get(position);
		final Participant entry = placement.getEntry();
		
		if(entry.hasImage()) {
			holder.request = loadImageWithDefault(entry.getImageUrl(), holder.iconView);
		} else {
			holder.iconView.setImageResource(DrawableIds.ic_person);
		}
		
		// Flag handling runs in two steps: a club with a location gets its flag loaded and shown,
		// otherwise the flag is hidden; then team entries have it hidden regardless. For example,
		// a team whose club has a location still starts the flag request but ends with the flag
		// view GONE.
		if(entry.getClub().hasLocation()) {
			if(holder.flagRequest != null)
				holder.flagRequest.cancelRequest();
			// a recycled row may have hidden the flag before
			holder.flagView.setVisibility(View.VISIBLE);
			holder.flagRequest = loadImageWithDefault(entry.getClub().getLocation().getFlag(), holder.flagView);
		} else {
			holder.flagView.setVisibility(View.GONE);
		}
		
		if(entry.getType() == ParticipantType.Team) {
			holder.flagView.setVisibility(View.GONE);
		}
			
		holder.nameView.setText(entry.getName());
		holder.clubView.setText(entry.getClub().getShortName());
		holder.placementView.setText(String.valueOf(placement.getPlacement()));
		
		return view;
	}

	@Override
	public final View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
		View headView = inflater.inflate(Layouts.separator, null);
		String description = placements.get(position).getResult().getCategory().getName();
		
		((TextView)headView.findViewById(Ids.text)).setText(description);
		((ImageView)headView.findViewById(Ids.icon)).setImageResource(DrawableIds.ic_action_achievement);
		return headView;
	}

	@Override
	public final long getHeaderId(int position) {
		// Header ids are the category ids, so adjacent placements in the same category share one
		// header.
		return placements.get(position).getResult().getCategory().getId();
	}

}
