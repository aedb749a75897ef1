/*
 * Caches the views of one placement row and the picture and flag image requests last started for
 * it, letting the adapter cancel each one on its own when the row is bound again.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PlacementViewHolder {
	
	PlacementViewHolder(final PlacementListAdapter owner) {
		this.owner = owner;
	}
	
	final PlacementListAdapter owner;
	
	public com.android.volley.toolbox.ImageLoader.ImageContainer flagRequest;
	
	com.android.volley.toolbox.ImageLoader.ImageContainer request;

	ImageView iconView;
	TextView nameView;
	TextView clubView;
	public TextView placementView;
	
	/**
	 * the image view in the club row
	 */
	public ImageView flagView;

}
