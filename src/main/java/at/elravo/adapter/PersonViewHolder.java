/*
 * Caches one person row's icon and name views and the image request last started for it, so
 * rebinding can cancel it.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonViewHolder {

	PersonViewHolder(final PersonListAdapter owner) {
		this.owner = owner;
	}
	
	final PersonListAdapter owner;
	
	ImageView iconView;
	TextView nameView;
	com.android.volley.toolbox.ImageLoader.ImageContainer request;
}
