/*
 * Lists persons under sticky headers grouped by club. Each row shows the person's formatted name
 * and either a remote image or a fixed athlete icon; each header shows the club name with the club
 * location's flag when there is one. setPersons swaps the backing list and notifies the view, so
 * all index-based methods then read the new list. Each row view keeps a PersonViewHolder whose
 * pending image request is cancelled before the row is bound again.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.events.core.Dimens;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Club;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PersonListAdapter extends ImageListAdapter implements StickyListHeadersAdapter {

	protected static final String TAG = PersonListAdapter.class.getSimpleName();
	
	private int iconWidth;
	private int iconHeight;
	private LayoutInflater inflater;
	
	private List<APerson> persons;

	public PersonListAdapter(final EventApp app, final List<APerson> entries) {
		super(app);
		
		this.persons = entries;
		
		iconWidth = (int) app.getResources().getDimension(Dimens.list_icon_width);
		iconHeight = (int) app.getResources().getDimension(Dimens.list_icon_height);
		inflater = LayoutInflater.from(app);
	}
	
	public final void setPersons(final List<APerson> entries) {
		this.persons = entries;
		notifyDataSetChanged();
	}
	
	public final List<APerson> getPersons() {
	    return persons;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the base class, the id is the person's own id rather than the position.
		return persons.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(Layouts.entry, null);
			
			holder = new PersonViewHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(Ids.icon);
			holder.nameView = (TextView) convertView.findViewById(Ids.text);
			holder.iconView.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}

		APerson person = persons.get(position);
		// A recycled row may still be waiting on the previous person's image; cancelling it stops
		// that bitmap from landing in this row after the new one is set.
		if(holder.request != null) {
			holder.request.cancelRequest();
		}
		
		if(person.hasImage()) {
			holder.request = loadImageWithDefault(person.getImageUrl(), holder.iconView);
		} else {
			holder.iconView.setImageResource(DrawableIds.ic_athlete);
		}
		holder.nameView.setText(person.formatter().getName());
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Layouts.separator, null);
		Club club = persons.get(position).getClub();
		((TextView)view.findViewById(Ids.text)).setText(club.getName());
		ImageView icon = (ImageView)view.findViewById(Ids.icon);
		icon.setVisibility(View.VISIBLE);
		if(club.hasLocation() && club.getLocation().hasFlag()) {
			loadImageWithDefault(club.getLocation().getFlag(), icon);
		} else {
			icon.setImageResource(DrawableIds.ic_launcher);
		}
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows are grouped by club id, so members of one club share a header only while they sit
		// next to each other in the list.
		return persons.get(position).getClub().getId();
	}
}
