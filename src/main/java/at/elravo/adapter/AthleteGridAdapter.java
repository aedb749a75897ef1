/*
 * Backs a grid of athletes with square cells. computeColumnWidth derives the cell edge from the
 * screen width, and the constructor passes that edge to the superclass and keeps it for each
 * cell's layout params. getView inflates a cell only when no recycled view is given and caches its
 * child views in an AthleteViewHolder. On every bind it fills the name and club text and replaces
 * the holder's pending flag and portrait requests. The showClubs flag, fixed at construction,
 * hides the club row and flag on newly inflated cells and also gates flag loading. setAthletes
 * swaps the list and notifies the attached view.
 */
package at.elravo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.events.core.Dimens;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Athlete.AthleteFormatter;
import at.elravo.events.core.model.Club;

import java.util.List;

public final class AthleteGridAdapter extends ImageListAdapter {

	private LayoutInflater inflater;
	private List<Athlete> athletes;
	private int itemSize;
	private boolean showClubs;
	
	public AthleteGridAdapter(EventApp context, List<Athlete> athletes, boolean showClubs) {
		// Both size arguments of the superclass get the same cell edge, matching the square cells
		// that getView sizes with itemSize.
		super(context, computeColumnWidth(context), computeColumnWidth(context));
		this.showClubs = showClubs;
		inflater = LayoutInflater.from(context);
		this.athletes = athletes;
		this.itemSize = computeColumnWidth(context);
	}

	public final void setAthletes(List<Athlete> athletes) {
		this.athletes = athletes;
		notifyDataSetChanged();
	}

	public final List<Athlete> getAthletes() {
		return athletes;
	}

	// Returns the edge length of a square grid cell, with at least two cells per row
	@SuppressLint("NewApi")
	public static int computeColumnWidth(EventApp context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth = 0;
		
		// Display.getSize exists from API level 13, so older platforms use getWidth instead; the
		// NewApi suppression covers this guarded call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
		    display.getSize(size);
		    screenWidth = size.x;
		} else {
		   	screenWidth = display.getWidth();
		}
		
		// Example: a 1080 px screen and a 300 px image dimension give 3.6 columns, floored to 3,
		// so each cell is 1080 / 3 - 1 = 359 px. A 500 px screen gives 1.67 columns, which is
		// raised to 2, so each cell is 250 - 1 = 249 px.
		float columns = screenWidth / context.getResources().getDimension(Dimens.contestant_image_width);
		
		return ((int) Math.floor(screenWidth / Math.floor(Math.max(columns, 2.0F)))) - 1;
	}

	public final int getCount() {
		return athletes.size();
	}
	
	public final Object getItem(int position) {
		return athletes.get(position);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
		convertView = inflater.inflate(Layouts.grid_contestant, null);
		AthleteViewHolder viewHolder = new AthleteViewHolder(this);
		// Fixed layout params make every cell itemSize by itemSize, whatever size the inflated
		// layout declares.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		viewHolder.image = (ImageView) convertView
				.findViewById(Ids.image);
		viewHolder.icon = (ImageView) convertView.findViewById(Ids.icon);
		viewHolder.name = (TextView) convertView.findViewById(Ids.name);
		viewHolder.club = (TextView) convertView.findViewById(Ids.club);
		
		// Visibility is set only at inflation, which is enough because showClubs never changes
		// after construction, so recycled cells keep the right state.
		if (!showClubs) {
			viewHolder.club.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.GONE);
		}
		
		convertView.setTag(viewHolder);
	}

		AthleteViewHolder viewHolder = (AthleteViewHolder)convertView.getTag();
		Athlete athlete = athletes.get(position);
		AthleteFormatter formatter = athlete.formatter();
		
		viewHolder.name.setText(formatter.getName());
		viewHolder.club.setText(formatter.getClub());
		
		// A recycled cell may still have a flag load pending for the athlete it showed before;
		// cancelling it keeps that late image out of this cell.
		if(viewHolder.flagRequest != null) {
			viewHolder.flagRequest.cancelRequest();
		}
		
		Club club = athlete.getClub();
		
		// Without a location flag, or with clubs hidden, the launcher icon is set directly so a
		// reused cell never keeps the previous athlete's flag.
		if (club.hasLocation() && club.getLocation().hasFlag() && showClubs) {
			viewHolder.flagRequest = loadImage(club.getLocation().getFlag(),
			viewHolder.icon, DrawableIds.ic_launcher);
		} else {
			viewHolder.icon.setImageResource(DrawableIds.ic_launcher);
		}
		
		// The same cancel-then-replace step is done for the portrait. Athletes without an image
		// get the person icon directly.
		if(viewHolder.imageRequest != null) {
			viewHolder.imageRequest.cancelRequest();
		}

		if (athlete.hasImage()) {
			viewHolder.imageRequest = loadImage(athlete.getImageUrl(), viewHolder.image, DrawableIds.ic_person);
		} else {
			viewHolder.image.setImageResource(DrawableIds.ic_person);
		}
			
		return convertView;
	}
}
