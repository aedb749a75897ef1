/*
 * Shows a mixed list of participant, club and category search results under sticky section headers
 * from the StickyListHeaders library. getHeaderId puts each result in section 0, 1 or 2 and
 * getHeaderView builds the matching label; getView checks the same conditions in the same order,
 * so a row and its header always agree on the kind. Each row caches its views and the Volley
 * container of its image load in a SearchViewHolder, so a recycled row cancels the load started
 * for its previous result.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.entry.Participant;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.helpers.SearchResult;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter used for search list
 */
public final class SearchAdapter extends ImageListAdapter implements StickyListHeadersAdapter {

	/**
	 * list of search results
	 */
	private List<SearchResult> items;
	
	/**
	 * application instance required for string resources
	 */
	private EventApp app;
	
	/**
	 * layout inflater, created once and kept for layout inflating
	 */
	private LayoutInflater inflater;
	
	/**
	 * Constructor for adapter
	 * @param app the application instance
	 * @param items the search result list
	 */
	public SearchAdapter(EventApp app, List<SearchResult> items) {
		super(app);
		this.app = app;
		this.items = items;
		this.inflater = LayoutInflater.from(app);
	}
	
	/**
	 * Setter method for items
	 * @param items the new items
	 */
	public void setItems(List<SearchResult> items) {
		// Replacing the list and notifying makes the list view query counts and rows again; a null
		// list shows as empty.
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Retrieve items
	 * @return list of search results
	 */
	public List<SearchResult> getItems() {
		return items;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows, which setItems allows.
		return items == null ? 0 : items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.list_search, null);
			SearchViewHolder holder = new SearchViewHolder();
			holder.icon = (ImageView) convertView.findViewById(Ids.icon);
			holder.text = (TextView) convertView.findViewById(Ids.text);
			holder.other = (TextView) convertView.findViewById(Ids.other);
			convertView.setTag(holder);
		}
		
		SearchViewHolder holder = (SearchViewHolder) convertView.getTag();
		// Cancels the previous result's image load so a late response cannot replace this row's
		// icon.
		if (holder.image != null) {
			holder.image.cancelRequest();
		}
		SearchResult res = items.get(position);
		if (res.hasParticipant()) {
			Participant entry = res.getParticipant();
			holder.text.setText(entry.getName());
			// Participants have no secondary text, so the second line is removed.
			holder.other.setVisibility(View.GONE);
			if (entry.hasImage()) {
				holder.image = this.loadImageWithDefault(entry.getImageUrl(), holder.icon);
			} else {
				holder.icon.setImageResource(DrawableIds.ic_athlete);
			}
			// Re-shown because a category result bound earlier to this row sets the icon GONE.
			holder.icon.setVisibility(View.VISIBLE);
		} else if (res.hasClub()) {
			Club club = res.getClub();
			holder.text.setText(club.getName());
			holder.other.setText(club.getShortName());
			holder.other.setVisibility(View.VISIBLE);
			if (club.hasLocation()) {
				holder.image = this.loadImageWithDefault(club.getLocation().getFlag(), holder.icon);
			} else {
				holder.icon.setImageResource(DrawableIds.ic_launcher);
			}
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			// Any result that is neither participant nor club is treated as a category.
			Category cat = res.getCategory();
			holder.text.setText(cat.getName());
			holder.other.setText(cat.formatter(app).getCount());
			holder.other.setVisibility(View.VISIBLE);
			// Categories show no icon; GONE also removes its space.
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call; convertView is not reused.
		View separator = inflater.inflate(Layouts.separator, null);
		SearchResult res = items.get(position);
		String sepString;
		if (res.hasParticipant()) {
			sepString = app.getResources().getString(StringIds.entries);
		} else if (res.hasClub()) {
			sepString = app.getResources().getString(StringIds.clubs);
		} else {
			sepString = app.getResources().getString(StringIds.categories);
		}
		TextView sepView = (TextView) separator.findViewById(Ids.text);
		sepView.setText(sepString);
		return separator;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getHeaderId(int position) {
		SearchResult res = items.get(position);
		// Example: a club result gives 1, a participant 0, anything else 2, matching the header
		// text chosen above.
		return res.hasParticipant() ? 0 : (res.hasClub() ? 1 : 2);
	}
}
