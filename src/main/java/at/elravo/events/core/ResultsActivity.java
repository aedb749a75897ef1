/*
 * Shows an event's results: the event travels in the intent as a bundle and is rebuilt against the
 * app's event store. It is then passed to a ResultListFragment with this activity as its listener.
 * Picking a result opens the participant's own screen, TeamActivity for teams and PersonActivity
 * otherwise.
 */
package at.elravo.events.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Team;
import at.elravo.fragments.ResultListFragment;
import at.elravo.listeners.ResultListener;

/**
 * The results of an event: placements grouped by category.
 */
public class ResultsActivity extends ABaseActivity implements ResultListener {

	public static final String EXTRA_EVENT = "at.elravo.events.karate.ResultsActivity.EXTRA_EVENT";

	public static Intent createIntent(Context context, Event event) {
		Intent intent = new Intent(context, ResultsActivity.class);
		intent.putExtra(EXTRA_EVENT, event.toBundle());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, since window features can't be requested once content
		// is set.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_results);
		Event event = Event.fromBundle(getIntent().getBundleExtra(EXTRA_EVENT), getEventApp().getEventStore());

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The title is a resource id and the subtitle the event's own title, so the screen reads
		// as results of that event.
		actionBar.setTitle(StringIds.title_results);
		actionBar.setSubtitle(event.getTitle());

		// The fragment keeps its listener only in a field, so it is created anew each time.
		getSupportFragmentManager().beginTransaction()
				.replace(Ids.content, ResultListFragment.newInstance(event, this)).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResult(Participant participant) {
		// Only the type decides the cast: a participant not typed Team must be an APerson, or the
		// cast throws ClassCastException.
		if (participant.getType() == ParticipantType.Team) {
			startActivity(TeamActivity.createIntent(this, (Team) participant));
		} else {
			startActivity(PersonActivity.createIntent(this, (APerson) participant));
		}
	}

	/**
	 * Picks by participant type open nothing on this screen.
	 */
	@Override
	public void onResult(ParticipantType type) {
	}
}
