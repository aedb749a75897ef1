/*
 * Caches the from, to, title and subtitle text views and the colored cell of one timetable row for
 * reuse.
 */
package at.elravo.adapter;

import android.view.View;
import android.widget.TextView;

final class TimetableViewHolder {

	TimetableViewHolder(final TimetableListAdapter owner) {
		this.owner = owner;
	}
	
	final TimetableListAdapter owner;
	
	TextView fromView;
	TextView toView;
	TextView titleView;
	TextView subTitleView;
	View cellView;
}
