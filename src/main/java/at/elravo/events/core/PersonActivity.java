/*
 * Shows one person in a pager: the intent carries the person as a bundle, and onCreate rebuilds it
 * against the app's event store. The rebuilt person goes to PersonPagerAdapter, with this activity
 * as the club and category listener. When the adapter has more than one page, two action bar tabs
 * are added with this activity as their listener, and the tab base class reads the pager through
 * getPager. Club and category picks from the pages open ClubActivity or CategoryActivity.
 */
package at.elravo.events.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;

import at.elravo.adapter.PersonPagerAdapter;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ClubListener;

/**
 * One person: details (image, club, teams) and, for athletes their categories, for officials their
 * functions, as two tabs.
 */
public class PersonActivity extends ATabBaseActivity implements ClubListener, CategoryListener {

	public static final String EXTRA_PERSON = "at.elravo.events.karate.PersonActivity.EXTRA_PERSON";

	private ViewPager viewPager;

	/**
	 * Callers use this rather than building the intent themselves, so the extra key and the bundle
	 * form stay matched with the fromBundle call in onCreate.
	 */
	public static Intent createIntent(Context context, APerson person) {
		Intent intent = new Intent(context, PersonActivity.class);
		intent.putExtra(EXTRA_PERSON, person.toBundle());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this order is
		// fixed.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_person);
		APerson person = APerson.fromBundle(getIntent().getBundleExtra(EXTRA_PERSON), getEventApp().getEventStore());

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(person.getName());

		viewPager = (ViewPager) findViewById(Ids.pager);
		PersonPagerAdapter adapter = new PersonPagerAdapter(getSupportFragmentManager(), getEventApp(), person, this, this);
		viewPager.setAdapter(adapter);

		// With a single page no tab bar is shown at all. The second tab is titled by type:
		// functions for officials, categories for everyone else.
		if (adapter.getCount() > 1) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.addTab(actionBar.newTab().setText(StringIds.tab_information).setTabListener(this));
			actionBar.addTab(actionBar.newTab()
					.setText(person.getType() == ParticipantType.Official ? StringIds.tab_functions : StringIds.tab_categories)
					.setTabListener(this));
		}
	}

	@Override
	protected ViewPager getPager() {
		return viewPager;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up just finishes this screen, so the user returns to whichever screen opened it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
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
