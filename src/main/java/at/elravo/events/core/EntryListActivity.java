/*
 * Lists every entry of one participant type for an event and opens the matching screen when one is
 * picked. The event and the type come from the intent. The type chooses the team list, the club
 * list, or a person list for every other type. The same type also chooses which event-cache search
 * feeds the menu search, whose hits go to that same fragment.
 */
package at.elravo.events.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import at.elravo.entry.ItemsListener;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.helpers.SearchMenuController;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Team;
import at.elravo.fragments.ClubListFragment;
import at.elravo.fragments.PersonListFragment;
import at.elravo.fragments.TeamsListFragment;
import at.elravo.listeners.ClubListener;
import at.elravo.listeners.PersonListener;
import at.elravo.listeners.TeamListener;

import java.util.List;

/**
 * All entries of one type of an event (athletes, teams, clubs, coaches, referees or officials),
 * searchable from the menu.
 */
public class EntryListActivity extends ABaseActivity implements PersonListener, TeamListener, ClubListener {

	public static final String EXTRA_EVENT = "at.elravo.events.karate.EntryListActivity.EXTRA_EVENT";
	/**
	 * The type goes in as a Serializable and is read back with getSerializableExtra.
	 */
	public static final String EXTRA_TYPE = "at.elravo.events.karate.EntryListActivity.EXTRA_TYPE";

	private Event event;
	private ParticipantType type;
	private SearchMenuController<Object> searchHelper;

	public static Intent createIntent(Context context, Event event, ParticipantType type) {
		Intent intent = new Intent(context, EntryListActivity.class);
		intent.putExtra(EXTRA_EVENT, event.toBundle());
		intent.putExtra(EXTRA_TYPE, type);
		return intent;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_entry_list);
		event = Event.fromBundle(getIntent().getBundleExtra(EXTRA_EVENT), getEventApp().getEventStore());
		type = (ParticipantType) getIntent().getSerializableExtra(EXTRA_TYPE);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The title comes from the type's label resource, and the subtitle names the event.
		actionBar.setTitle(type.getLabelRes());
		actionBar.setSubtitle(event.getTitle());

		Fragment fragment;
		// Team and Club have their own list fragments. Every other type, athletes included, goes
		// to PersonListFragment together with that type.
		if (type == ParticipantType.Team) {
			fragment = TeamsListFragment.newInstanceForEvent(event, this);
		} else if (type == ParticipantType.Club) {
			fragment = ClubListFragment.newInstance(event, this);
		} else {
			fragment = PersonListFragment.newInstance(event, type, this);
		}
		getSupportFragmentManager().beginTransaction().replace(Ids.content, fragment).commit();

		// Each list fragment shows the hits of its own type.
		searchHelper = new SearchMenuController<Object>((ItemsListener<Object>) fragment) {
			@Override
			public List<Object> findResults(String query) {
				return search(query);
			}
		};
	}

	/**
	 * Uses a raw List because each branch returns a different element type. The cases follow the
	 * fragment choice in onCreate, so the hits match the rows the fragment shows.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<Object> search(String query) {
		EventCache cache = getEventApp().getEventStore();
		List hits;
		switch (type) {
			case Team:
				hits = cache.searchTeams(event, query);
				break;
			case Club:
				hits = cache.searchClubs(event, query);
				break;
			case Coach:
				hits = cache.searchCoaches(event, query);
				break;
			case Referee:
				hits = cache.searchReferees(event, query);
				break;
			case Official:
				hits = cache.searchOfficials(event, query);
				break;
			// Athletes, and any type not named above, use the athlete search, just as they get
			// PersonListFragment.
			default:
				hits = cache.searchAthletes(event, query);
				break;
		}
		return hits;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(Menus.activity_entry_list, menu);
		// Lets the menu's search item drive the list fragment through searchHelper.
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
	public void onPerson(APerson person) {
		startActivity(PersonActivity.createIntent(this, person));
	}

	@Override
	public void onTeam(Team team) {
		startActivity(TeamActivity.createIntent(this, team));
	}

	@Override
	public void onClub(Club club) {
		startActivity(ClubActivity.createIntent(this, club));
	}
}
