/*
 * Caches the child views of one athlete grid cell and its pending flag and portrait requests, so a
 * rebind can cancel them.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AthleteViewHolder {
	
	com.android.volley.toolbox.ImageLoader.ImageContainer flagRequest;
	com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
	final AthleteGridAdapter adapter;
	TextView club;

	AthleteViewHolder(AthleteGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView image;
	ImageView icon;
	TextView name;
}
