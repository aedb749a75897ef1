/*
 * Caches one event row's views and its pending flag request. date and indicator are null when the
 * row layout lacks them.
 */
package at.elravo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class EventViewHolder {
	final EventListAdapter adapter;

	EventViewHolder(EventListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView title;
	ImageView icon;
	TextView date;
	public com.android.volley.toolbox.ImageLoader.ImageContainer flagRequest;
	public View indicator;
}
