/*
 * Shows one event and the screens reached from it. On each resume, a background task rebuilds the
 * event from the bundle in the launching intent. A network request then fetches a current copy of
 * the event. showEvent builds the pager and tabs from the sections the event contains, and
 * onPrepareOptionsMenu builds the menu from the same event. The event field is written on the
 * background thread and in the response callback, and read on the UI thread. loadTime is kept
 * across state saves and decides whether a resume counts as a refresh. Taps in fragments and
 * search results open the matching detail activities.
 */
package at.elravo.events.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import at.elravo.adapter.EventPagerAdapter;
import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.helpers.SearchMenuController;
import at.elravo.events.core.helpers.SearchResult;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Hotel;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.model.Stream;
import at.elravo.events.core.model.Team;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ClubListener;
import at.elravo.listeners.EventChangeListener;
import at.elravo.listeners.ResultListener;
import at.elravo.fragments.EventSearchFragment;
import at.elravo.requests.EventRequest;
import at.elravo.navigation.SubscriptionController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Event screen. It loads the event passed in EXTRA_EVENT, builds one tab per section the event
 * has, handles search and the options menu, and listens for the network image callback as an
 * ImageLoader.ImageListener.
 */
public class EventActivity extends ATabBaseActivity implements CategoryListener, 
		ClubListener, ResultListener, EventChangeListener, ImageLoader.ImageListener {

	ActionBar actionBar;
	ViewPager viewPager;
	/**
	 * Cancelled in onPause. A cancelled AsyncTask delivers onCancelled instead of onPostExecute,
	 * so no request, search setup or flag load follows.
	 */
	private AsyncTask<Void, Void, Void> loadTask;
	private EventPagerAdapter pagerAdapter;
	/**
	 * New tab objects are made on each setupTabs call. Only the tabs whose section the event has
	 * are added to the action bar.
	 */
	private ActionBar.Tab informationTab;
	private ActionBar.Tab categoriesTab;
	private ActionBar.Tab entriesTab;
	private ActionBar.Tab drawsTab;
	/**
	 * Key of the event bundle that createIntent writes and loadEvent reads back.
	 */
	public static final String EXTRA_EVENT = "at.elravo.events.karate.EventActivity.EXTRA_EVENT";
	/**
	 * Key under which loadTime survives a save and restore, so a recreated activity keeps its
	 * staleness clock.
	 */
	private static final String STATE_LOAD_TIME = "at.elravo.events.karate.EventActivity.LOAD_TIME";
	/**
	 * Null until the first background load. Written by the background task and by the network
	 * response, and read on the UI thread. Being volatile makes each write visible to the other
	 * thread.
	 */
	volatile Event event;
	private View cancelledView;
	private View infoView;
	EventSearchFragment searchFragment;
	SearchMenuController<SearchResult> searchHelper;
	/**
	 * SystemClock.elapsedRealtime() at the last load. Zero makes the next loadEvent a refresh,
	 * which is what the refresh menu item relies on.
	 */
	private long loadTime;

	/**
	 * Pending flag image request from loadEvent. It is kept so onDestroy can cancel it.
	 */
	ImageLoader.ImageContainer imageContainer;

	/**
	 * Set once the billing inventory lists the live-events subscription. onPrepareOptionsMenu
	 * needs it to show the refresh group.
	 */
	boolean liveEnabled;
	private SubscriptionController billingHelper;
	
	/**
	 * The event travels as the Bundle from toBundle. loadEvent rebuilds it with Event.fromBundle
	 * against the event store.
	 */
	public static Intent createIntent(Context context, Event event) {
		Intent intent = new Intent(context, EventActivity.class);
		intent.putExtra(EXTRA_EVENT, event.toBundle());
		return intent;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView. This one enables the
		// indeterminate progress shown while loading.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_event);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        viewPager = (ViewPager) findViewById(Ids.pager);
        cancelledView = findViewById(Ids.cancelled);
        infoView = findViewById(Ids.info);
        
        billingHelper = new SubscriptionController(this);
		((EventApp)getApplication()).getBilling().addListener(new InventoryListener() {
			
			@Override
			public void onPurchased(Product product) {
			}
			
			@Override
			public void onInventoryLoaded(List<Product> inappProducts, List<Product> subscriptionProducts) {
				// Only a live-events subscription matters here. Invalidating the menu makes
				// onPrepareOptionsMenu run again with liveEnabled now true.
				if(subscriptionProducts.contains(Product.LIVE_EVENTS)) {
					liveEnabled = true;
					supportInvalidateOptionsMenu();
				}
			}
			
			@Override
			public void onFailed() {
			}
			
			@Override
			public boolean keepsClientOpen() {
				return true;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the first look at each result and reports whether it consumed
		// it.
		if (billingHelper.onActivityResult(requestCode, resultCode, data)) {
	      return;
		}
	}
	
	/**
	 * Builds a new pager adapter from the current event on every call, so each reload goes through
	 * here. The selected tab is read first and reselected at the end, because setupTabs removes
	 * and re-adds every tab.
	 */
	void showEvent() {
		int selectedPosition = selectedTab;

		pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), event, this, this, this);
		viewPager.setAdapter(pagerAdapter);
		cancelledView.setVisibility(event.isCancelled() ? View.VISIBLE : View.GONE);
		infoView.setVisibility(event.isInfoEvent() ? View.VISIBLE : View.GONE);
		// Info events get no tabs. Other events get tabs only when at least one section besides
		// information exists. Example: an event with categories but entries hidden gets
		// information and categories tabs.
		if(!event.isInfoEvent()) {
			if(event.hasCategories() || 
				(event.hasClubs() && event.isShowEntries())) {
				setupTabs();
				supportInvalidateOptionsMenu();
			}
		}
		actionBar.setTitle(event.getTitle());
    	selectTab(selectedPosition);
	}
	
	/**
	 * Also runs when search stops, to bring back the tabs that onSearchStarted removed. Removing
	 * all tabs first keeps repeated calls from stacking duplicates. The draws tab needs categories
	 * as well as draws.
	 */
	void setupTabs() {
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.removeAllTabs();
    	informationTab = actionBar.newTab()
                .setText(StringIds.tab_information)
                .setTabListener(this);
    	categoriesTab = actionBar.newTab()
                .setText(StringIds.tab_categories)
                .setTabListener(this);
    	entriesTab = actionBar.newTab()
                .setText(StringIds.tab_entries)
                .setTabListener(this);
    	drawsTab = actionBar.newTab()
                .setText(StringIds.tab_draws)
                .setTabListener(this);
    	
    	
    	actionBar.addTab(informationTab);
    	if(event.hasCategories()) {
    		actionBar.addTab(categoriesTab);
    	}
    	if(event.hasClubs() && event.isShowEntries()) {
    		actionBar.addTab(entriesTab);
    	}
    	if(event.hasDraws() && event.hasCategories()) {
    		actionBar.addTab(drawsTab);
    	}
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving loadTime lets loadEvent measure staleness after recreation from the real last
		// load, not from zero.
		outState.putLong(STATE_LOAD_TIME, loadTime);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The current value is the fallback when the key is absent.
		loadTime = savedInstanceState.getLong(STATE_LOAD_TIME, loadTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// At this point only an event kept from an earlier resume can subscribe. On a first resume
		// event is still null, and the background task subscribes instead.
		subscribeLiveData();
		
		loadEvent();
		
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        if(loadTask != null) {
    		loadTask.cancel(true);
        }
    }
    
    void subscribeLiveData() {
		if(event != null && event.hasLiveData()) {
        	getEventApp().getLiveEventRegistry().registerEvent(event);
        }
    }
    
	private void loadEvent() {
		// refresh is true when more than 60 * 5000 = 300000 ms, five minutes, have passed since
		// the last load. A zeroed loadTime is compared against the time since boot.
		final boolean refresh = (SystemClock.elapsedRealtime() - loadTime) > (60 * 5000);
		loadTime = SystemClock.elapsedRealtime();
		// A kept, fresh event is shown at once. The task below still runs, and its response
		// replaces the screen only if the loaded event differs or refresh is set.
		if(event != null && !refresh) {
			showEvent();
			onContentReady();
		}
		showProgress();
		loadTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread. The event is rebuilt from the intent bundle using the
				// event store and then added to the recent events.
				final Bundle bundle = getIntent().getBundleExtra(EXTRA_EVENT);
				event = Event.fromBundle(bundle, getEventApp().getEventStore());
				subscribeLiveData();
				getEventApp().getEventStore().addRecent(event);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Skips all view and fragment setup for an activity that is already finishing.
				if (!isFinishing() && !isCancelled()) {
					sendRequest(new EventRequest(event, new Response.Listener<Event>() {

						@Override
						public void onResponse(Event response) {
							final Event loadedEvent = response;
							hideProgress();
							// An equal response is dropped unless this load is a refresh, so an
							// unchanged event does not rebuild the pager.
							if (!event.equals(loadedEvent) || refresh) {
								showInfo(StringIds.info_event_info);
								event = loadedEvent;
								showEvent();
								onContentReady();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							// On failure, the event from the bundle stays on screen with a
							// warning.
							showWarning(StringIds.error_event_info);
						}
					},getEventApp()));
					
					// The search fragment and controller are created anew on each load. They are
					// bound to the event as it is at this point, before the network response.
					searchFragment = EventSearchFragment.newInstance(event, EventActivity.this, EventActivity.this, EventActivity.this);
					final EventApp app = getEventApp();
						final EventCache dataSource = app.getEventStore();
						searchHelper = new SearchMenuController<SearchResult>(searchFragment) {

							@Override
							public List<SearchResult> findResults(String query) {							
								List<SearchResult> results = new ArrayList<SearchResult>();
								if (event.isShowEntries()) {
									addResults(results, dataSource.searchPeople(event, query));
									addResults(results, dataSource.searchClubs(event, query));
								}
								addResults(results, dataSource.searchCategories(event, query));
								return results;
							}

							@Override
							public void onSearchStopped() {
								findViewById(Ids.search).setVisibility(View.GONE);
								viewPager.setVisibility(View.VISIBLE);
								setupTabs();
							}

							// Removing the tabs and switching to standard navigation hides the tab
							// bar while the search container takes the pager's place.
							@Override
							public void onSearchStarted() {
								actionBar.removeAllTabs();
								actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
								findViewById(Ids.search).setVisibility(View.VISIBLE);
								viewPager.setVisibility(View.GONE);
							}

						};
						// commitAllowingStateLoss lets the commit go through even after state has
						// been saved. In that case the transaction is not part of the saved state.
						getSupportFragmentManager().beginTransaction().replace(Ids.search, searchFragment).commitAllowingStateLoss();
					// Fills the screen from the bundle event before the network response arrives.
					showEvent();
					// The flag is loaded at list-icon size, and the result arrives through
					// onResponse(ImageContainer, boolean).
					imageContainer = getEventApp().getImageLoader().get(event.getLocation().getFlag(), 
							EventActivity.this, 
							(int) getResources().getDimension(Dimens.list_icon_width), 
							(int) getResources().getDimension(Dimens.list_icon_height));
				}
			}
		}.execute((Void) null);
	}
	
	

	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean immediate) {
		// container.getBitmap() may be null in this callback, and BitmapDrawable then draws nothing.
		Bitmap bmp = container.getBitmap();
		BitmapDrawable d = new BitmapDrawable(getResources(), bmp);
		actionBar.setIcon(d);
	}

	/**
	 * A failed flag load leaves the action bar icon as it was.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
	@Override
	public void onContentReady() {
		// searchHelper stays null until a load has run its setup, so earlier calls skip the
		// refresh.
		if(searchHelper != null) {
			searchHelper.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending flag request is cancelled so it is not kept after the activity
		// is gone.
		if(imageContainer != null) {
			imageContainer.cancelRequest();
		}
		billingHelper.reset();
		// Only an event that was loaded is unregistered from the live registry.
		if (event != null) {
			getEventApp().getLiveEventRegistry().unregisterEvent(event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(Menus.activity_event, menu);
	    return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While no event is loaded, or for info events, all three action groups are hidden.
		if(event != null && !event.isInfoEvent()) {
			menu.setGroupVisible(Ids.actions_event, true);
			menu.setGroupVisible(Ids.actions_links, true);
			
			menu.findItem(Ids.action_tickets).setVisible(event.hasTicketUrl());
			menu.findItem(Ids.action_timetable).setVisible(event.hasTimetable());
			
			MenuItem itemStreams = menu.findItem(Ids.action_streams);
			if(event.hasStreams()) {
				itemStreams.setVisible(true);
				// With exactly one stream, the item gets the singular title. Otherwise the title
				// from the menu resource stays.
				if(event.getStreams().size() == 1) {
					itemStreams.setTitle(StringIds.action_stream);
				}
			} else {
				itemStreams.setVisible(false);
			}
			
			MenuItem itemHotels = menu.findItem(Ids.action_hotels);
			if(event.hasHotels()) {
				itemHotels.setVisible(true);
				if(event.getHotels().size() == 1) {
					itemHotels.setTitle(StringIds.action_hotel);
				}
			} else {
				itemHotels.setVisible(false);
			}
			
			
			menu.findItem(Ids.action_link).setVisible(event.getRegistration() != null && event.getRegistration().hasLink());
			menu.findItem(Ids.action_results).setVisible(event.hasResults());
			if (searchHelper != null) {
				searchHelper.attachToMenu(menu);
			}
			// The refresh group shows from the event start until one day past the end date, and
			// only with liveEnabled. Example: an end of a day at 00:00 keeps it visible until
			// 00:00 on the next day.
			Date now = new Date();
			boolean showLive = event.getStart().before(now);
			Calendar c = Calendar.getInstance();
			c.setTime(event.getEnd());
			c.add(Calendar.DAY_OF_MONTH, 1);
			Date end = c.getTime();
			showLive = showLive & end.after(now);
			menu.setGroupVisible(Ids.actions_refresh, showLive && liveEnabled);
		} else {
			menu.setGroupVisible(Ids.actions_event, false);
			menu.setGroupVisible(Ids.actions_links, false);
			menu.setGroupVisible(Ids.actions_refresh, false);
		}
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// Up finishes this activity instead of starting a parent.
		if(id == android.R.id.home) {
			finish();
			return true;
		} else if(id == Ids.action_tickets) {
			openUrl(event.getTicketsUrl());
			return true;
		} else if(id == Ids.action_timetable) {
			Intent intent = TimetableActivity.createIntent(this, event);
			startActivity(intent);
			return true;
		} else if(id == Ids.action_link) {
			openUrl(event.getRegistration().getLink());
			return true;
		} else if(id == Ids.action_streams) {
			tracker.send(MapBuilder.createEvent("ui",     // Event category (required)
	                "menu_click",  // Event action (required)
	                "streams",   // Event label
	                null)            // Event value
	     .build());
			// The list is copied so it can be indexed. which, the tapped row, then maps to the
			// stream whose title sits at the same position.
			final List<Stream> streams = new ArrayList<Stream>(event.getStreams());
			if(streams.size() == 1) {
				openUrl(streams.iterator().next().getUrl());
			} else {
				String[] titles = new String[streams.size()];
				int i = 0;
				for(Stream s : streams) {
					titles[i] = s.getTitle();
					i++;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(StringIds.choose_stream);
				builder.setItems(titles, new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int which) {
									openUrl(streams.get(which).getUrl());
							   }
				});
				builder.show();
			}
			return true;
		} else if(id == Ids.action_hotels) {
			tracker.send(MapBuilder.createEvent("ui",     // Event category (required)
	                "menu_click",  // Event action (required)
	                "hotels",   // Event label
	                null)            // Event value
	     .build());
			final List<Hotel> hotels = new ArrayList<Hotel>(event.getHotels());
			if(hotels.size() == 1) {
				openUrl(hotels.iterator().next().getUrl());
			} else {
				String[] titles = new String[hotels.size()];
				int i = 0;
				for(Hotel h : hotels) {
					titles[i] = h.getTitle();
					i++;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(StringIds.choose_hotel);
				builder.setItems(titles, new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int which) {
									openUrl(hotels.get(which).getUrl());
							   }
				});
				builder.show();
			}
			return true;
		} else if(id == Ids.action_results) {
			Intent intent = ResultsActivity.createIntent(this, event);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == Ids.action_refresh) {
			// Zeroing loadTime makes loadEvent count as a refresh, so the network result replaces
			// the screen even if it is unchanged.
			loadTime = 0l;
			loadEvent();
			return true;
		}else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW for it.
	 */
	private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
	}

	@Override
	public void onCategory(Category category) {
		Intent intent = CategoryActivity.createIntent(this, category);
		startActivity(intent);
	}

	@Override
	protected ViewPager getPager() {
		return viewPager;
	}

	@Override
	public void onResult(ParticipantType type) {
		Intent intent = EntryListActivity.createIntent(this, event, type);
		startActivity(intent);
	}

	@Override
	public void onResult(Participant participant) {
		Intent intent;
		// Teams open the team screen, and every other participant type is cast to APerson.
		if(participant.getType() == ParticipantType.Team) {
			intent = TeamActivity.createIntent(this, (Team)participant);
		} else {
			intent = PersonActivity.createIntent(this, (APerson)participant);
		}
		startActivity(intent);
	}
	
	@Override
	public void onClub(Club club) {
		Intent intent = ClubActivity.createIntent(this, club);
		startActivity(intent);
	}
	
	// EventChangeListener

	@Override
	public void onRemindersClicked(Event event) {
		// Both callbacks pass the event they receive, not the field, to the billing helper.
		billingHelper.subscribe(event);
	}

	@Override
	public void onLiveDataClicked(Event event) {
		billingHelper.showLiveData(event);
	}
	
	/**
	 * data is a raw list of mixed model types. Each element is wrapped according to its type,
	 * elements of other types are skipped, and a null list adds nothing.
	 */
	private static void addResults(List<SearchResult> results, List data) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Object o = data.get(i);
				if(o instanceof Participant) {
					results.add(new SearchResult((Participant)o));
				} else if(o instanceof Club) {
					results.add(new SearchResult((Club)o));
				} else if(o instanceof Category) {
					results.add(new SearchResult((Category)o));
				}
			}
		}

	}
	
}
