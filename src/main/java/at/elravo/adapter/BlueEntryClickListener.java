/*
 * Passes the blue-side participant captured at bind time to the MatchAdapter's result listener
 * whenever a bound view is clicked.
 */
package at.elravo.adapter;

import android.view.View;

import at.elravo.entry.Participant;

final class BlueEntryClickListener implements View.OnClickListener {
	
	final MatchAdapter adapter;
	final Participant entry;
	
	BlueEntryClickListener(MatchAdapter adapter, Participant entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onResult(entry);
	}
}
