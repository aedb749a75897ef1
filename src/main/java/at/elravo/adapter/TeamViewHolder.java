/*
 * Caches one team row's icon, name and club views and its last image request, which the adapter
 * cancels on rebind.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TeamViewHolder {

	TeamViewHolder(final TeamListAdapter owner) {
		this.owner = owner;
	}
	
	final TeamListAdapter owner;
	
	ImageView iconView;
	TextView nameView;
	TextView clubView;
	com.android.volley.toolbox.ImageLoader.ImageContainer request;

}
