/*
 * Feeds a sticky-header list with one row per category, showing the category name and, when its
 * event allows, an entry count. Rows whose formatted group name is equal share one header. The
 * list given to the constructor is kept by reference and read on every call, so the row and header
 * methods all index the same list. Row views are reused through a CategoryViewHolder stored as the
 * view tag.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Category;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class CategoryListAdapter extends ImageListAdapter implements StickyListHeadersAdapter {

	private List<Category> categories;
	private LayoutInflater inflater;
	
	public CategoryListAdapter(final EventApp app, final List<Category> categories) {
		super(app);
		this.categories = categories;
		this.inflater = LayoutInflater.from(app);
	}

	@Override
	public final int getCount() {
		return categories.size();
	}

	@Override
	public final Object getItem(final int position) {
		return categories.get(position);
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		CategoryViewHolder holder;
		
		// A row is inflated only when no recycled view is passed in; the holder set as its tag is
		// what the later getTag call reads back in both branches.
		if(convertView == null) {
			view = inflater.inflate(Layouts.list_category, null);
			holder = new CategoryViewHolder(this);
			holder.nameView = (TextView) view.findViewById(Ids.text);
			holder.countView = (TextView) view.findViewById(Ids.count);
			view.setTag(holder);
		} else {
		    view = convertView;
		}
		final Category category = categories.get(position);
		holder = (CategoryViewHolder) view.getTag();
		holder.nameView.setText(category.getName());

		if(category.getEvent().isShowEntries()) {
		    holder.countView.setText(category.formatter(app).getCount());
		} else {
		    holder.countView.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Layouts.separator, null);
		((TextView)view.findViewById(Ids.text)).setText(categories.get(position).formatter(app).getGroupName());
		return view;
	}

	@Override
	public final long getHeaderId(int position) {
		// The header id is the hash of the group name, so two adjacent categories whose formatter
		// yields the same name get equal ids and share one header.
		return categories.get(position).formatter(app).getGroupName().hashCode();
	}
}
