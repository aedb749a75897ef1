/*
 * Connects the search action of an options menu to a results view. Query text changes call
 * findResults, which subclasses supply, and push the list into the ItemsListener, while closing or
 * collapsing clears it. searchActive and query remember the last search so refresh can run it
 * again after the data changes. onSearchStarted and onSearchStopped are empty hooks that
 * subclasses may override.
 */
package at.elravo.events.core.helpers;

import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.MenuItemCompat.OnActionExpandListener;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnCloseListener;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import at.elravo.entry.ItemsListener;
import at.elravo.events.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchMenuController<T> implements OnActionExpandListener, OnCloseListener, OnQueryTextListener {

	private static final String TAG = SearchMenuController.class.getSimpleName();

	private SearchView searchView;
	private ItemsListener<T> resultsView;
	private String query;
	private boolean searchActive;
	/**
	 * Set while the search item is collapsed: the empty query that the SearchView sends after a
	 * collapse does not start a search again.
	 */
	private boolean collapsed;

	public SearchMenuController(ItemsListener<T> resultsView) {
		this.resultsView = resultsView;
	}

	/**
	 * A missing menu, search item or action view leaves the controller unattached without error.
	 * The item must have the id action_search, and its action view must be a support SearchView or
	 * the cast throws.
	 */
	public final void attachToMenu(Menu menu) {
		if (menu == null) {
			return;
		}
		MenuItem searchItem = menu.findItem(R.id.action_search);
		if (searchItem == null) {
			return;
		}
		this.searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		if (this.searchView == null) {
			return;
		}
		this.searchView.setOnQueryTextListener(this);
		this.searchView.setOnCloseListener(this);
		MenuItemCompat.setOnActionExpandListener(searchItem, this);
	}

	/**
	 * Runs the last query again only while a search is active, for example after the underlying
	 * data was reloaded.
	 */
	public final void refresh() {
		if (searchActive) {
			search(query);
		}
	}

	public abstract List<T> findResults(String query);

	public void onSearchStarted() {
	}

	public void onSearchStopped() {
	}

	private void search(String query) {
		// searchActive is set even without a results view, but query is stored only when a view is
		// attached.
		searchActive = true;
		if (resultsView != null) {
			onSearchStarted();
			// An empty or null query clears the view instead of calling findResults, and a null
			// result list becomes an empty list, so the view never receives null.
			if (!TextUtils.isEmpty(query) && resultsView != null) {
				List<T> result = findResults(query);
				if (result == null) {
					resultsView.setItems(new ArrayList<T>(0));
				} else {
					resultsView.setItems(result);
				}
			} else {
				resultsView.clear();
			}
			this.query = query;
		}
	}

	private void closeSearch() {
		if (resultsView != null) {
			resultsView.clear();
		}
		// With searchActive false, refresh does nothing until the next query.
		searchActive = false;
		onSearchStopped();
	}

	public final void setResultsView(ItemsListener<T> resultsView) {
		this.resultsView = resultsView;
	}

	// SearchView listeners

	@Override
	public boolean onQueryTextChange(String query) {
		if (!collapsed) {
			search(query);
		}
		// Returning true tells the SearchView the change was handled.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submit searches even while collapsed, unlike onQueryTextChange.
		search(query);
		if(searchView != null){
			// hide and show the search view again after a submit
			searchView.setVisibility(View.GONE);
			searchView.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public boolean onClose() {
		closeSearch();
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		collapsed = true;
		closeSearch();
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		collapsed = false;
		return true;
	}
}
