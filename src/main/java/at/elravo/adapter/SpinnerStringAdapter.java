/*
 * Presents a list of strings in a spinner. The closed spinner uses the platform's
 * simple_spinner_item layout and its text1 view, while the open drop-down uses the app's
 * spinner_string layout and its text view. Both paths reuse a recycled view when one is passed and
 * only set its text, and item ids are plain positions.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import at.elravo.events.core.ABaseActivity;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;

import java.util.List;

public final class SpinnerStringAdapter extends BaseAdapter implements SpinnerAdapter {

	private LayoutInflater inflater;
	private List<String> items;
	
	public SpinnerStringAdapter(final ABaseActivity activity, final List<String> items) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int pos) {
		return items.get(pos);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getDropDownView(final int position, 
			final View convertView, final ViewGroup parent) {
		View view;
		// A recycled drop-down view is expected to come from the same layout, since its text view
		// is looked up by the app id.
		if(convertView == null) {
			view = inflater.inflate(Layouts.spinner_string, null);
		} else {
			view = convertView;
		}
		((TextView)view.findViewById(Ids.text)).setText(items.get(position));
		return view;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		if(convertView == null) {
			view = inflater.inflate(android.R.layout.simple_spinner_item, null);
		} else {
			view = convertView;
		}
		((TextView)view.findViewById(android.R.id.text1)).setText(items.get(position));
		return view;
	}
}
