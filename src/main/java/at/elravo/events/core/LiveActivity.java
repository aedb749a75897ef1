/*
 * Shows live data for one event in two panes, the match list and the timetable, switched through
 * the action bar's navigation list. onCreate rebuilds the event from the intent bundle and hands
 * it to both fragments. After a recreation, the fragment manager supplies the fragments, and they
 * get the event and this listener again. While the event has neither live matches nor live
 * timetables, a wait message and progress stay up. They go away when a local broadcast with the
 * data action arrives, and that broadcast also removes the receiver. Taps on categories and
 * participants open their detail screens.
 */
package at.elravo.events.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import at.elravo.adapter.SpinnerStringAdapter;
import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Team;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ResultListener;
import at.elravo.fragments.MatchPagerFragment;
import at.elravo.fragments.TimetablePagerFragment;
import at.elravo.dialog.DialogManager;
import at.elravo.dialog.DialogStyle;
import at.elravo.dialog.Message;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends ABaseActivity implements ActionBar.OnNavigationListener, CategoryListener, ResultListener {

	private Event event;
	/**
	 * Key for the chosen pane index, 0 for matches and 1 for the timetable.
	 */
	private static final String STATE_POSITION = "at.elravo.events.karate.LiveActivity.CURRENT_POSITION";
	private ActionBar actionBar;
	private int currentPosition;
	private TimetablePagerFragment timetableFragment;
	private MatchPagerFragment matchFragment;
	private View matchView;
	private View timetableView;
	BroadcastReceiver dataReceiver;
	LocalBroadcastManager broadcastManager;
	
	public static Intent createIntent(ABaseActivity context, Event event) {
		Intent intent = new Intent(context, LiveActivity.class);
		intent.putExtra(LiveActivity.EXTRA_EVENT, event.toBundle());
		return intent;
	}

	public static final String EXTRA_EVENT = "at.elravo.events.karate.LiveActivity.EXTRA_EVENT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(Layouts.activity_live);
		event = Event.fromBundle(getIntent().getBundleExtra(EXTRA_EVENT), getEventApp().getEventStore());

		// After recreation the fragments already exist. Event and listener are set on them again
		// from this instance.
		if(savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(STATE_POSITION, 0);
			timetableFragment = (TimetablePagerFragment) getSupportFragmentManager().findFragmentById(Ids.timetable);
			if(timetableFragment != null) {
				timetableFragment.setEvent(event);
				timetableFragment.setCategoryListener(this);
			}
			matchFragment = (MatchPagerFragment) getSupportFragmentManager().findFragmentById(Ids.match);
			if(matchFragment != null) {
				matchFragment.setEvent(event);
				matchFragment.setCategoryListener(this);
			}
		}
		
        actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Set up the action bar to show a navigation list.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// Positions matter: 0 is the match pane and 1 the timetable pane, as
		// onNavigationItemSelected expects.
		List<String> items = new ArrayList<String>(2);
		items.add(0, getResources().getString(StringIds.live_match));
		items.add(1, getResources().getString(StringIds.live_timetable));
		
		SpinnerStringAdapter adapter = new SpinnerStringAdapter(this, items);
		actionBar.setListNavigationCallbacks(adapter, this);
		// Fragments are created only when no match fragment was restored. Both are then created
		// and committed in one transaction.
		if(matchFragment == null ) {
			matchFragment = MatchPagerFragment.newInstance(event, this, this);
			timetableFragment = TimetablePagerFragment.newInstance(event, this);
			getSupportFragmentManager().beginTransaction().replace(Ids.match, matchFragment).replace(Ids.timetable, timetableFragment).commit();
		}
		matchView = findViewById(Ids.match);
		timetableView = findViewById(Ids.timetable);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter dataFilter = new IntentFilter("at.elravo.events.karate.service.PushService.DATA_INTENT_ACTION");


        // The receiver does its work on the UI thread. It hides progress, dismisses the wait
        // dialog from onResume and unregisters itself, so only the first data broadcast after
        // onStart is handled.
        dataReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
               runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideProgress();
					DialogManager.getInstance().dismissAll(LiveActivity.this);
			        broadcastManager.unregisterReceiver(dataReceiver);          
				}
			});

            }
        };

        broadcastManager.registerReceiver(dataReceiver, dataFilter);
    }
    
    @Override
    protected void onStop() {
        // onStart registers a fresh receiver each time, so it is removed again on stop.
        broadcastManager.unregisterReceiver(dataReceiver);          
    	super.onStop();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the chosen pane after a rotation or return, using the position from
		// onSaveInstanceState.
		actionBar.setSelectedNavigationItem(currentPosition);
		// The wait dialog appears only when both kinds of live data are missing. Open dialogs are
		// dismissed first so only this one shows.
		if(event.getLiveMatchList() == null && event.getLiveTimetables() == null) {
			showProgress();
	        DialogManager.getInstance().dismissAll(this);
			Message pleaseWait = Message.create(this, StringIds.waiting, DialogStyle.INFO);
	        DialogManager.getInstance().show(pleaseWait);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, currentPosition);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// Positions other than 0 and 1 update currentPosition but change neither view.
		currentPosition = position;
		switch(position) {
			case 0:
				matchView.setVisibility(View.VISIBLE);
				timetableView.setVisibility(View.GONE);
				break;
			case 1:
				timetableView.setVisibility(View.VISIBLE);
				matchView.setVisibility(View.GONE);
				break;
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCategory(Category category) {
		// A null category is ignored.
		if(category != null) {
			Intent intent = CategoryActivity.createIntent(this, category);
			startActivity(intent);
		}
	}

	@Override
	public void onResult(ParticipantType type) {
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
}
