package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one grid cell's views and its pending flag and portrait requests.
 */
final class AthleteViewHolder {
	
	com.android.volley.toolbox.n flagRequest;
	com.android.volley.toolbox.n imageRequest;
	final AthleteGridAdapter adapter;
	TextView club;

	AthleteViewHolder(AthleteGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView image;
	ImageView icon;
	TextView name;
}
