/*
 * Caches a search row's views and the Volley container of its image load.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchViewHolder {
	TextView text;
	TextView other;
	ImageView icon;
	com.android.volley.toolbox.ImageLoader.ImageContainer image;
}
