/*
 * Lists timetable entries under sticky headers, one for each combination of formatted date and
 * place. Each row shows from and to values, a title and subtitle, and a cell tinted with the
 * entry's color, all read from the entry's formatter. describe builds the header text and
 * getHeaderId hashes that same text, so header grouping and header labels always agree.
 * setTimetables swaps the list and notifies the view.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Timetable;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class TimetableListAdapter extends ImageListAdapter implements StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private List<Timetable> timetables;
	
	public TimetableListAdapter(final EventApp app, final List<Timetable> timetables) {
		super(app);
		inflater = LayoutInflater.from(app);
		this.timetables = timetables;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
		return timetables != null ? timetables.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return timetables.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TimetableViewHolder holder;
		Timetable.Formatter cr;
		if(convertView == null) {
			view = inflater.inflate(Layouts.list_timetable, null);
			holder = new TimetableViewHolder(this);
			holder.fromView = (TextView) view.findViewById(Ids.from);
			holder.toView = (TextView) view.findViewById(Ids.to);
			holder.titleView = (TextView) view.findViewById(Ids.title);
			holder.subTitleView = (TextView) view.findViewById(Ids.sub_title);
			holder.cellView = view.findViewById(Ids.cell);
			view.setTag(holder);
		} else {
			view = convertView;
		}

		cr = timetables.get(position).formatter();
		
		// The holder is read from the tag in both branches; a freshly inflated row has just had it
		// set.
		holder = (TimetableViewHolder) view.getTag();
		holder.fromView.setText(cr.getFrom());
		holder.toView.setText(cr.getTo());
		holder.titleView.setText(cr.getTitle());
		holder.subTitleView.setText(cr.getSubTitle());
		
		holder.cellView.setBackgroundColor(cr.getColor());
		
		return view;
	}
	
	public final void setTimetables(final List<Timetable> timetables) {
		this.timetables = timetables;
		notifyDataSetChanged();
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Layouts.separator, null);
		
		String description = describeTimetable(position);
		((TextView)view.findViewById(Ids.text)).setText(description);
		return view;
	}

	@Override
	public final long getHeaderId(final int position) {
		// Equal date-and-place strings give equal ids; for example, two entries on the same date
		// at the same place share a header.
		return describeTimetable(position).hashCode();
	}
	
	private String describeTimetable(int position) {
		return describe(timetables.get(position));
	}
	
	/**
	 * describes each object
	 */
	public static String describe(final Timetable timetable) {
		// The text is the formatted date, one space, then the place in its string form.
		return new StringBuilder(timetable.formatter().getDate()).append(" ").append(timetable.getPlace()).toString();
	}
}
