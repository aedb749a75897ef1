/*
 * Shows one category's contestants and, when its draw has pools with rounds, lets the action bar's
 * list navigation switch between the contestants and each pool's rounds. onCreate rebuilds the
 * category from the intent, puts a team list or an athlete grid into the contestants container,
 * and inflates the pool layout with its pager into the other container. Navigation position 0 is
 * the contestants and position n is pools.get(n - 1). The chosen position is saved across
 * recreation and applied again in onResume.
 */
package at.elravo.events.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import at.elravo.adapter.RoundPagerAdapter;
import at.elravo.adapter.SpinnerStringAdapter;
import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.helpers.SearchMenuController;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Pool;
import at.elravo.events.core.model.Team;
import at.elravo.fragments.ContestantsGridFragment;
import at.elravo.fragments.TeamsListFragment;
import at.elravo.listeners.AthleteListener;
import at.elravo.listeners.ResultListener;
import at.elravo.listeners.TeamListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One category: its contestants (a grid, or a list for team categories) and, when it has a draw,
 * one entry per pool in the action bar's list navigation showing that pool's rounds and matches.
 */
public class CategoryActivity extends ABaseActivity implements ActionBar.OnNavigationListener,
		AthleteListener, TeamListener, ResultListener {

	public static final String EXTRA_CATEGORY = "at.elravo.events.karate.CategoryActivity.EXTRA_CATEGORY";
	/**
	 * Saves the navigation position, so a recreated activity returns to the same pool.
	 */
	private static final String STATE_POSITION = "at.elravo.events.karate.CategoryActivity.POSITION";

	/**
	 * Rebuilt in onCreate from the intent's bundle against the app's event store.
	 */
	private Category category;
	/**
	 * Holds only pools that have rounds, sorted by ordering. It stays empty when the category has
	 * no draw or no such pool, and then list navigation is never set up.
	 */
	private final List<Pool> pools = new ArrayList<Pool>();
	private View contestantsView;
	private View poolView;
	private ViewPager pager;
	private SearchMenuController<?> searchHelper;
	/**
	 * Navigation position, where 0 means the contestants. It is restored in onCreate and applied
	 * to the action bar in onResume.
	 */
	private int currentPosition;

	public static Intent createIntent(Context context, Category category) {
		Intent intent = new Intent(context, CategoryActivity.class);
		intent.putExtra(EXTRA_CATEGORY, category.toBundle());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, which Android requires.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_category);
		category = Category.fromBundle(getIntent().getBundleExtra(EXTRA_CATEGORY), getEventApp().getEventStore());

		contestantsView = findViewById(Ids.contestants);
		poolView = findViewById(Ids.main);
		// The pool layout is attached inside poolView, so the pager is looked up within poolView.
		getLayoutInflater().inflate(Layouts.fragment_pool, (ViewGroup) poolView, true);
		pager = (ViewPager) poolView.findViewById(Ids.pager);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(category.getName());

		// Decides the contestants fragment, the search type and the label of the first navigation
		// item.
		final boolean team = category.isTeam();
		if (team) {
			TeamsListFragment fragment = TeamsListFragment.newInstanceForCategory(category, this);
			getSupportFragmentManager().beginTransaction().replace(Ids.contestants, fragment).commit();
			// Team hits show in the team list, so starting a search first switches back to the
			// contestants.
			searchHelper = new SearchMenuController<Team>(fragment) {
				@Override
				public List<Team> findResults(String query) {
					return EventCache.searchTeamsIn(category, query);
				}

				@Override
				public void onSearchStarted() {
					showContestants();
				}
			};
		} else {
			ContestantsGridFragment fragment = ContestantsGridFragment.newInstance(category, this);
			getSupportFragmentManager().beginTransaction().replace(Ids.contestants, fragment).commit();
			// Athlete hits show in the grid, so starting a search switches back to the contestants
			// the same way.
			searchHelper = new SearchMenuController<Athlete>(fragment) {
				@Override
				public List<Athlete> findResults(String query) {
					return EventCache.searchAthletesIn(category, query);
				}

				@Override
				public void onSearchStarted() {
					showContestants();
				}
			};
		}

		if (category.hasDraw() && category.getDraw().hasPools()) {
			for (Pool pool : category.getDraw().getPools()) {
				if (pool.hasRounds()) {
					pools.add(pool);
				}
			}
			Collections.sort(pools, new Comparator<Pool>() {
				@Override
				public int compare(Pool a, Pool b) {
					// Sorts by ordering, lowest first. A pool with ordering 1 comes before one
					// with ordering 3, and pools with equal orderings keep their draw order
					// because Collections.sort is stable.
					return a.getOrdering() < b.getOrdering() ? -1 : (a.getOrdering() == b.getOrdering() ? 0 : 1);
				}
			});
		}
		// Hidden until a pool is chosen. Without pools it stays hidden, so only the contestants
		// show.
		poolView.setVisibility(View.GONE);
		if (!pools.isEmpty()) {
			// First item: the contestants; then one item per pool.
			List<String> items = new ArrayList<String>(pools.size() + 1);
			items.add(getString(team ? StringIds.teams : StringIds.contestants));
			for (Pool pool : pools) {
				items.add(pool.getName());
			}
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(new SpinnerStringAdapter(this, items), this);
			if (savedInstanceState != null) {
				// Only the stored position is restored here; the action bar gets it in onResume.
				currentPosition = savedInstanceState.getInt(STATE_POSITION, 0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!pools.isEmpty()) {
			// Runs only when list navigation exists, because currentPosition is otherwise just 0.
			getSupportActionBar().setSelectedNavigationItem(currentPosition);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, currentPosition);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		currentPosition = position;
		// For example, position 2 shows pools.get(1), the second pool in sorted order.
		if (position == 0) {
			contestantsView.setVisibility(View.VISIBLE);
			poolView.setVisibility(View.GONE);
		} else {
			// A new adapter per pool; the round pages are reused and get the new rounds.
			pager.setAdapter(new RoundPagerAdapter(getSupportFragmentManager(), pools.get(position - 1).getRounds(), this));
			poolView.setVisibility(View.VISIBLE);
			contestantsView.setVisibility(View.GONE);
		}
		return true;
	}

	private void showContestants() {
		// Nothing is done when the contestants are already shown.
		if (currentPosition != 0) {
			getSupportActionBar().setSelectedNavigationItem(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(Menus.activity_category, menu);
		// Lets the menu's search item drive the contestants fragment through searchHelper.
		searchHelper.attachToMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the activity and returns to the screen below it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAthlete(Athlete athlete) {
		startActivity(PersonActivity.createIntent(this, athlete));
	}

	@Override
	public void onTeam(Team team) {
		startActivity(TeamActivity.createIntent(this, team));
	}

	@Override
	public void onResult(Participant participant) {
		// Team participants open the team screen. Every other type is cast to APerson, so it must
		// be a person.
		if (participant.getType() == ParticipantType.Team) {
			startActivity(TeamActivity.createIntent(this, (Team) participant));
		} else {
			startActivity(PersonActivity.createIntent(this, (APerson) participant));
		}
	}

	/**
	 * A result given only as a type is ignored here.
	 */
	@Override
	public void onResult(ParticipantType type) {
	}
}
