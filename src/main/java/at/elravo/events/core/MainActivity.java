package at.elravo.events.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import at.elravo.entry.ItemsListener;
import at.elravo.entry.MainMenuItem;
import at.elravo.events.core.helpers.SearchMenuController;
import at.elravo.events.core.model.Event;
import at.elravo.fragments.EventListFragment;
import at.elravo.fragments.EventMapFragment;
import at.elravo.listeners.SubscriptionListener;
import at.elravo.navigation.DelayedDrawerTask;
import at.elravo.navigation.DrawerController;
import at.elravo.navigation.MenuListController;

import java.util.List;

/**
 * Launcher: a drawer menu (tournaments, recent events, app) next to the event list, the event map
 * or the subscribed events; the menu's search filters the events of the shown content.
 */
public class MainActivity extends ABaseActivity implements SubscriptionListener {

	private static final String STATE_ITEM = "at.elravo.events.karate.MainActivity.ITEM";

	private DrawerLayout drawerLayout;
	private DrawerController drawerController;
	private MenuListController menuController;
	private SearchMenuController<Event> searchHelper;
	private MenuItem searchItem;
	private Handler handler;
	/**
	 * Shown when no state was saved.
	 */
	private MainMenuItem current = MainMenuItem.LIST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_main);

		// Created on the main thread, so the posted drawer tasks run there.
		handler = new Handler();
		drawerLayout = (DrawerLayout) findViewById(Ids.drawer_layout);
		drawerController = new DrawerController(this, drawerLayout);
		menuController = new MenuListController(getEventApp(), (ListView) findViewById(Ids.menu), this);

		searchHelper = new SearchMenuController<Event>(null) {
			@Override
			public List<Event> findResults(String query) {
				return getEventApp().getEventStore().searchEvents(query);
			}
		};

		if (savedInstanceState != null) {
			// The saved value is the enum constant's name, written in onSaveInstanceState.
			current = MainMenuItem.valueOf(savedInstanceState.getString(STATE_ITEM, current.name()));
		}
		// The fragments keep their listener only in a field, so the content is built anew each time.
		showContent(current);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after the state restore so the toggle shows whether the drawer is open.
		drawerController.drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerController.drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recent events change whenever an event screen was opened.
		menuController.buildMenu();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_ITEM, current.name());
		super.onSaveInstanceState(outState);
	}

	private void showContent(MainMenuItem item) {
		// A running search ends on the content it was started on.
		if (searchItem != null && MenuItemCompat.isActionViewExpanded(searchItem)) {
			MenuItemCompat.collapseActionView(searchItem);
		}
		current = item;
		Fragment fragment;
		if (item == MainMenuItem.MAP) {
			fragment = EventMapFragment.newInstance(this);
		} else {
			fragment = EventListFragment.newInstance(this, item == MainMenuItem.SUBSCRIBED);
		}
		// The cast assumes both fragment types are ItemsListeners of events; search hits go to the
		// fragment shown.
		searchHelper.setResultsView((ItemsListener<Event>) fragment);
		getSupportFragmentManager().beginTransaction().replace(Ids.content, fragment).commit();
		setTitle(item.getTitleRes());
	}

	@Override
	public void onContentReady() {
		// Searches again once the new content is ready, so a kept query shows its hits there.
		searchHelper.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(Menus.activity_main, menu);
		// Kept so showContent can collapse a running search.
		searchItem = menu.findItem(Ids.action_search);
		searchHelper.attachToMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens and closes the drawer.
		if (drawerController.drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// SubscriptionListener: drawer rows and the event list / map

	@Override
	public void onEvent(Event event) {
		drawerLayout.closeDrawers();
		startActivity(EventActivity.createIntent(this, event));
	}

	@Override
	public void onMenuItem(MainMenuItem item) {
		switch (item) {
			case ABOUT:
				drawerLayout.closeDrawers();
				startActivity(AboutActivity.createIntent(this));
				break;
			case HELP:
				// Shows where the drawer is: it opens and closes again after two seconds.
				handler.post(new DelayedDrawerTask(drawerController, this, handler));
				break;
			// Every other item is content that replaces the shown fragment.
			default:
				drawerLayout.closeDrawers();
				showContent(item);
				break;
		}
	}
}
