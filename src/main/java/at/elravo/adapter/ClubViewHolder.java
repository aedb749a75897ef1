/*
 * Caches the child views of one club row and its pending flag request, so ClubAdapter can rebind
 * the row and cancel the request without repeated view lookups.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClubViewHolder {
		com.android.volley.toolbox.ImageLoader.ImageContainer flagRequest;
		final ClubAdapter adapter;
		TextView club;

		ClubViewHolder(ClubAdapter adapter) {
			this.adapter = adapter;
		}

		TextView individuals;
		TextView teams;
		TextView coaches;
		TextView referees;
		TextView officials;
		TextView total;
		TextView country;
		ImageView icon;
	}
