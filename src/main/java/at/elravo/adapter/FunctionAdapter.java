package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;

import java.util.List;

/**
 * Adapter for additional functions
 */
public final class FunctionAdapter extends ImageListAdapter {

	/**
	 * list of additional functions
	 */
	private List<String> functions;
	
	/**
	 * Layout inflater, created once and kept for later layout inflating
	 */
	private LayoutInflater inflater;
	
	/**
	 * Constructor for function adapter
	 * @param app the application instance
	 * @param functions the function listing
	 */
	public FunctionAdapter(EventApp app, List<String> functions) {
		super(app);
		this.functions = functions;
		this.inflater = LayoutInflater.from(app);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// The list must not be null, unlike in SearchAdapter, which treats null as zero rows.
		return functions.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return functions.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only for new rows; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.list_function, null);
			FunctionViewHolder holder = new FunctionViewHolder();
			holder.label = (TextView) convertView.findViewById(Ids.text);
			convertView.setTag(holder);
		}
		FunctionViewHolder holder = (FunctionViewHolder) convertView.getTag();
		// The function string is shown as given, and its list position doubles as the item id.
		holder.label.setText(functions.get(position));
		return convertView;
	}

}
