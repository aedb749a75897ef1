/*
 * Shows one team: the team travels in the intent as a bundle, is rebuilt against the app's event
 * store and is shown by a TeamFragment. That fragment gets this activity as its athlete, club and
 * category listener. Each pick opens the matching screen: PersonActivity for an athlete,
 * ClubActivity for a club and CategoryActivity for a category.
 */
package at.elravo.events.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;

import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Team;
import at.elravo.fragments.TeamFragment;
import at.elravo.listeners.AthleteListener;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ClubListener;

/**
 * One team: name, category, club and its members.
 */
public class TeamActivity extends ABaseActivity implements AthleteListener, ClubListener, CategoryListener {

	public static final String EXTRA_TEAM = "at.elravo.events.karate.TeamActivity.EXTRA_TEAM";

	public static Intent createIntent(Context context, Team team) {
		Intent intent = new Intent(context, TeamActivity.class);
		intent.putExtra(EXTRA_TEAM, team.toBundle());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, since window features can't be requested once content is
		// set.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_team);
		Team team = Team.fromBundle(getIntent().getBundleExtra(EXTRA_TEAM), getEventApp().getEventStore());

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(team.getName());

		// The fragment keeps its listeners only in fields, so it is created anew each time.
		getSupportFragmentManager().beginTransaction()
				.replace(Ids.content, TeamFragment.newInstance(team, this, this, this)).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes this screen rather than navigating to a fixed parent, so the back stack
			// decides where the user lands.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAthlete(Athlete athlete) {
		// An athlete goes to PersonActivity, whose createIntent accepts any APerson, so it gets
		// the same person screen as results do.
		startActivity(PersonActivity.createIntent(this, athlete));
	}

	@Override
	public void onClub(Club club) {
		startActivity(ClubActivity.createIntent(this, club));
	}

	@Override
	public void onCategory(Category category) {
		startActivity(CategoryActivity.createIntent(this, category));
	}
}
