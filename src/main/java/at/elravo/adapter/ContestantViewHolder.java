/*
 * Caches one contestant row's text and icon views and its pending image request for
 * GroupedContestantAdapter.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContestantViewHolder {

	com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
	ImageView icon;

	ContestantViewHolder(GroupedContestantAdapter adapter) {
		this.adapter = adapter;
	}

	TextView text;
	final GroupedContestantAdapter adapter;
}
