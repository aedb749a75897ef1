package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.entry.MainMenuItem;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;

/**
 * Adapter for main menu.
 */
public final class MenuAdapter extends BaseAdapter {

	/**
	 * reference to applications instance
	 */
	private EventApp app;
	
	/**
	 * list of menu items to be displayed
	 */
	private MainMenuItem[] items;
	
	/**
	 * Constructor for menu adapter, sets application instance and 
	 * reference to menu items
	 * @param app application instance
	 * @param items list of menu items 
	 */
	public MenuAdapter(EventApp app, MainMenuItem[] items) {
		this.app = app;
		this.items = items;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return items[position];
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
		if (convertView == null) {
			// The inflater is taken from the app context only when a new row has to be created.
			LayoutInflater inflater = LayoutInflater.from(app);
			convertView = inflater.inflate(Layouts.list_menu, null);
			
			ImageTextHolder holder = new ImageTextHolder(this);
			holder.nameView = (TextView) convertView.findViewById(Ids.text);
			holder.iconView = (ImageView) convertView.findViewById(Ids.icon);
			convertView.setTag(holder);
		}
		
		ImageTextHolder holder = (ImageTextHolder) convertView.getTag();
		MainMenuItem item = items[position];
		// Both values are resource ids taken from the item, so the menu entries come entirely from
		// the array given to the constructor.
		holder.iconView.setImageResource(item.getIconRes());
		holder.nameView.setText(item.getTitleRes());
		return convertView;
	}
}
