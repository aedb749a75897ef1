package at.elravo.adapter;

import android.view.View;

import at.elravo.entry.Participant;

/**
 * Click handler for the red participant; it forwards the participant to the adapter's result
 * listener.
 */
final class MatchEntryClickListener implements View.OnClickListener {
	
	final MatchAdapter adapter;
	final Participant entry;
	
	MatchEntryClickListener(MatchAdapter adapter, Participant entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onResult(entry);
	}
}
