/*
 * Caches the name and count text views of one category row so getView skips repeated lookups.
 */
package at.elravo.adapter;

import android.widget.TextView;

final class CategoryViewHolder {

	CategoryViewHolder(final CategoryListAdapter owner) {
		this.owner = owner;
	}
	
	final CategoryListAdapter owner;
	
	TextView nameView; 
	public TextView countView;

}
