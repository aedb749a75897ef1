/*
 * Shows one club, rebuilt from the bundle in its intent, through a ClubFragment that reports
 * picked members back to this activity. A picked participant opens the team screen when its type
 * is Team and the person screen otherwise. Up closes the activity.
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
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Team;
import at.elravo.fragments.ClubFragment;
import at.elravo.listeners.ResultListener;

/**
 * One club: its members grouped by role.
 */
public class ClubActivity extends ABaseActivity implements ResultListener {

	/**
	 * Key of the club's bundle, written by createIntent and read again in onCreate.
	 */
	public static final String EXTRA_CLUB = "at.elravo.events.karate.ClubActivity.EXTRA_CLUB";

	public static Intent createIntent(Context context, Club club) {
		Intent intent = new Intent(context, ClubActivity.class);
		intent.putExtra(EXTRA_CLUB, club.toBundle());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, which Android requires.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_club);
		Club club = Club.fromBundle(getIntent().getBundleExtra(EXTRA_CLUB), getEventApp().getEventStore());

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(club.getName());

		// The fragment keeps its listener only in a field, so it is created anew each time.
		getSupportFragmentManager().beginTransaction()
				.replace(Ids.content, ClubFragment.newInstance(club, this)).commit();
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
		// Any participant whose type is not Team is cast to APerson, so every other type must be a
		// person.
		if (participant.getType() == ParticipantType.Team) {
			startActivity(TeamActivity.createIntent(this, (Team) participant));
		} else {
			startActivity(PersonActivity.createIntent(this, (APerson) participant));
		}
	}

	@Override
	public void onResult(ParticipantType type) {
	}
}
