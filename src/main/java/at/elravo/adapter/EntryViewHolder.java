/*
 * Caches one entry row's label and count views for EventEntryAdapter.
 */
package at.elravo.adapter;

import android.widget.TextView;

final class EntryViewHolder {
	final EventEntryAdapter adapter;
	
	EntryViewHolder(EventEntryAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView text;
	TextView count;
}
