package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.elravo.events.core.Colors;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.LiveTime;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for live time elements 
 */
public final class LiveTimeAdapter extends ImageListAdapter {

	/**
	 * reference to layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * reference to live time information list 
	 */
	private List<LiveTime> liveTimes;

	/**
	 * color representing a delay in timed information
	 */
	private int badColor;
	
	/**
	 * color representing timely conformance
	 */
	private int goodColor;

	/**
	 * Constructor for this adapter, creates layout inflater
	 * @param app the application instance, used to request layout inflater
	 * @param liveTimes the list of live time information to be displayed
	 */
	public LiveTimeAdapter(EventApp app, List<LiveTime> liveTimes) {
		super(app);
		this.inflater = LayoutInflater.from(app);
		this.liveTimes = liveTimes;
		// Sorts the caller's list in place, so the caller sees the new order, and setup runs once
		// on each item here, before any row is drawn.
		Collections.sort(this.liveTimes, new LiveTimeComparator());
		for (LiveTime t : this.liveTimes) {
			t.setup();
		}
		// Colors are resolved once here rather than on every row bind.
		badColor = app.getResources().getColor(Colors.bad);
		goodColor = app.getResources().getColor(Colors.good);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return liveTimes.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return liveTimes.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.list_livetime, null);
			LiveTimeViewHolder holder = new LiveTimeViewHolder();
			holder.estimated = (TextView) convertView.findViewById(Ids.estimated);
			holder.difference = (TextView) convertView.findViewById(Ids.difference);
			holder.title = (TextView) convertView.findViewById(Ids.title);
			convertView.setTag(holder);
		}
		LiveTime time = liveTimes.get(position);
		LiveTimeViewHolder holder = (LiveTimeViewHolder) convertView.getTag();
		holder.estimated.setText(time.getEstimatedString());
		holder.difference.setText(time.getDifferenceString());
		// Late items use the bad color, all others the good one; both are always set because rows
		// are recycled.
		holder.difference.setTextColor(time.isLate() ? badColor : goodColor);
		holder.title.setText(time.getTitle());
		return convertView;
	}

}
