/*
 * Shows an event's timetable day by day: onCreate sorts all entries by start time, groups them
 * into one Day per calendar date and lists the dates in the action bar's drop-down. Selecting a
 * date sets a DayPagerAdapter of that day's places on the pager. The chosen index survives
 * recreation through the saved state. A search controller is built in onCreate and attached to the
 * menu in onCreateOptionsMenu; while a search runs it swaps the pager for a result list filled
 * from the event cache.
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
import android.view.Window;

import at.elravo.adapter.DayPagerAdapter;
import at.elravo.adapter.SpinnerStringAdapter;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.helpers.SearchMenuController;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Day;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Timetable;
import at.elravo.fragments.TimetableListFragment;
import at.elravo.listeners.CategoryListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The timetable of an event: the days in the action bar's list navigation, the day's places as
 * pages; the menu's search lists matching entries of all days.
 */
public class TimetableActivity extends ABaseActivity implements ActionBar.OnNavigationListener, CategoryListener {

	public static final String EXTRA_EVENT = "at.elravo.events.karate.TimetableActivity.EXTRA_EVENT";
	/**
	 * Bundle key under which the selected day's index is saved.
	 */
	private static final String STATE_POSITION = "at.elravo.events.karate.TimetableActivity.POSITION";

	private Event event;
	private final List<Day> days = new ArrayList<Day>();
	private ViewPager pager;
	private View searchView;
	private SearchMenuController<Timetable> searchHelper;
	/**
	 * Index into days of the selected date; it stays 0, the first day, unless restored or changed
	 * through the drop-down.
	 */
	private int currentPosition;

	public static Intent createIntent(Context context, Event event) {
		Intent intent = new Intent(context, TimetableActivity.class);
		intent.putExtra(EXTRA_EVENT, event.toBundle());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_timetable);
		final EventCache cache = getEventApp().getEventStore();
		event = Event.fromBundle(getIntent().getBundleExtra(EXTRA_EVENT), cache);
		pager = (ViewPager) findViewById(Ids.pager);
		searchView = findViewById(Ids.search);
		searchView.setVisibility(View.GONE);

		// One day per date, in time order; each day groups its entries by place.
		List<Timetable> entries = new ArrayList<Timetable>();
		if (event.getTimeTable() != null) {
			entries.addAll(event.getTimeTable());
		}
		// The grouping below needs sorted entries: it starts a new Day whenever an entry's date
		// differs from the previous entry's, so entries of one date must be adjacent.
		Collections.sort(entries, new Comparator<Timetable>() {
			@Override
			public int compare(Timetable a, Timetable b) {
				return a.getStart().compareTo(b.getStart());
			}
		});
		// Formats in the device's default time zone, so an entry's day follows local time.
		// Locale.US keeps the digits plain for the titles and for the equality test below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		List<String> titles = new ArrayList<String>();
		Day day = null;
		for (Timetable entry : entries) {
			String date = dateFormat.format(entry.getStart());
			// For example, three entries, two starting on one date and one on the next, give two
			// Day objects and two titles. No timetable at all gives none, and the drop-down stays
			// empty.
			if (day == null || !day.getDate().equals(date)) {
				day = new Day(date, event);
				days.add(day);
				titles.add(date);
			}
			day.add(entry, cache);
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(StringIds.title_timetable);
		actionBar.setSubtitle(event.getTitle());
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(new SpinnerStringAdapter(this, titles), this);
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(STATE_POSITION, 0);
		}

		// The search list starts with a copy of every entry of all days, in start order.
		TimetableListFragment searchFragment = TimetableListFragment.newInstance(this, new ArrayList<Timetable>(entries));
		getSupportFragmentManager().beginTransaction().replace(Ids.search, searchFragment).commit();
		searchHelper = new SearchMenuController<Timetable>(searchFragment) {
			@Override
			public List<Timetable> findResults(String query) {
				return cache.searchTimetables(event, query);
			}

			@Override
			public void onSearchStarted() {
				searchView.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);
			}

			@Override
			public void onSearchStopped() {
				searchView.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An index past the end of days is skipped, for example a restored 2 when only two days
		// exist; with no days nothing is selected and the pager gets no adapter.
		if (currentPosition < days.size()) {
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
		// Kept for onSaveInstanceState, so a recreated screen comes back to this day.
		currentPosition = position;
		// A new adapter per day; the place pages are reused and get the new places.
		pager.setAdapter(new DayPagerAdapter(getSupportFragmentManager(), days.get(position).getPlaces(), this));
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search-only menu of the entry list.
		getMenuInflater().inflate(Menus.activity_entry_list, menu);
		// searchHelper is built in onCreate, which runs before the menu is created, so it is ready
		// here.
		searchHelper.attachToMenu(menu);
		return true;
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
	public void onCategory(Category category) {
		// Entries without a category (breaks, ceremonies) open nothing.
		if (category != null) {
			startActivity(CategoryActivity.createIntent(this, category));
		}
	}
}
