/*
 * Dialog that lets the user pick day and/or week reminders for an event and sends the choice as a
 * subscription. onResume rebuilds the event from the arguments, preloads the checkboxes from any
 * stored subscription, and captures the app, the activity and a main-thread handler; the response,
 * error and retry helpers read these through package-visible fields. Apply builds a filter list
 * and calls submitSubscription. Each failure or unsuccessful reply doubles retryDelay and posts a
 * SubscriptionRetryTask on that handler until the delay passes two minutes. The dialog is
 * dismissed right after the first send, while retries continue through the saved activity.
 */
package at.elravo.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import at.elravo.events.core.ABaseActivity;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.EventSubscription;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.model.Subscription;
import at.elravo.requests.SubscribeRequest;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button cancelButton;
	private Button applyButton;

	/**
	 * These mirror the checkbox states; onCheckedChanged keeps them current and onClick reads
	 * them.
	 */
	private boolean dayChecked = false;
	private boolean weekChecked = false;
	private CheckBox weekCheckBox;
	private CheckBox dayCheckBox;

	/**
	 * Push id read from the arguments and placed into each subscription.
	 */
	private String pushId;

	static final String TAG = SubscriptionDialogFragment.class.getSimpleName();

	public static SubscriptionDialogFragment newInstance(Event event, String pushId){

		SubscriptionDialogFragment dialog = new SubscriptionDialogFragment();
		Bundle args = new Bundle();
		args.putBundle(SubscriptionDialogFragment.ARG_EVENT, event.toBundle());
		args.putString(SubscriptionDialogFragment.ARG_PUSHID, pushId);
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Layouts.fragment_dialog_subscription, null);

		cancelButton = (Button) rootView.findViewById(Ids.cancel);
		applyButton = (Button) rootView.findViewById(Ids.apply);

		cancelButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);

		weekCheckBox =  (CheckBox) rootView.findViewById(Ids.week);
		dayCheckBox =  (CheckBox) rootView.findViewById(Ids.day);

		// Listeners are attached here, before onResume calls setChecked, so preloading a stored
		// subscription also updates dayChecked and weekChecked.
		weekCheckBox.setOnCheckedChangeListener(this);
		dayCheckBox.setOnCheckedChangeListener(this);

		return rootView;
	}

	EventApp app;
	Event event;
	ABaseActivity activity;

	Handler handler;

	@Override
	public void onResume() {
		super.onResume();

		app = (EventApp) getActivity().getApplication();

		pushId = getArguments().getString(ARG_PUSHID);
		event = Event.fromBundle(getArguments().getBundle(ARG_EVENT), app.getEventStore());

		activity = (ABaseActivity) getActivity();

		// The handler runs on the main looper, so retry tasks posted by the listeners run on the
		// UI thread.
		handler = new Handler(activity.getMainLooper());


		EventSubscription subscription = app.getEventStore().getSubscription(event);
		if (subscription != null) {
			dayCheckBox.setChecked(subscription.isDay());
			weekCheckBox.setChecked(subscription.isWeek());
		}

		// Read again after preloading, which covers boxes whose setChecked changed nothing and so
		// fired no callback.
		dayChecked = dayCheckBox.isChecked();
		weekChecked = weekCheckBox.isChecked();
	}

	@Override
	public void onClick(View view) {
		if (view == applyButton){
			List<String> filter = new ArrayList<String>();

			// With neither box checked the filter holds only DATA_REMOVE. Day alone gives
			// [DATA_DAY]; both give [DATA_DAY, DATA_WEEK].
			if (!dayChecked && !weekChecked) {
				filter.add(Subscription.DATA_REMOVE);
			} else {
				if (dayChecked) filter.add(Subscription.DATA_DAY);
				if (weekChecked) filter.add(Subscription.DATA_WEEK);
			}

			Subscription subscription = new Subscription(Product.LIVE_EVENTS, pushId, event, Subscription.TYPE_REMINDER, filter);
			submitSubscription(subscription);
		}

		// Runs for both buttons. For apply it runs right after the request is queued, so the
		// hideProgress in closeDialog undoes the showProgress from submitSubscription.
		closeDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(StringIds.subscription_options);

		return dialog;
	}
	
	private static final String ARG_EVENT = "at.elravo.events.karate.fragments.SubscriptionDialog.ARG_EVENT";
	
	private static final String ARG_PUSHID = "at.elravo.events.karate.fragments.SubscriptionDialog.ARG_PUSHID";

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == dayCheckBox){
			dayChecked = isChecked;
		}
		if (buttonView == weekCheckBox){
			weekChecked = isChecked;
		}
	}

	/**
	 * Package-visible because the response listener also calls it on success.
	 */
	final void closeDialog() {
		activity.hideProgress();

		dismiss();
	}

	/**
	 * Retry delay in milliseconds, shared by every send from this dialog instance. The listeners
	 * double it before each wait, so retries wait 1000, 2000 … 64000 ms.
	 */
	int retryDelay = 500;
	/**
	 * Each call, first or retry, shows progress and queues a new SubscribeRequest with fresh
	 * listeners that hold the same subscription.
	 */
	final void submitSubscription(final Subscription subscription) {
		activity.showProgress();
		activity.sendRequest(new SubscribeRequest(subscription, new SubscriptionResponseListener(this, subscription), new SubscriptionErrorListener(this, subscription), app));
	}
}
