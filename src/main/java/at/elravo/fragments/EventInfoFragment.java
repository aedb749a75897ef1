/*
 * Shows details of one event: title, dates, registration state, address and a small map, plus
 * buttons for reminders and live data. onCreateView looks up the views and adds a
 * SupportMapFragment as a child; each onResume calls updateView, which fills the views from the
 * event, hides sections that do not apply and, when a map and coordinates exist, places a marker
 * and centres the camera. Taps on the marker or its info window open the location in an external
 * map view, and the two buttons go to the EventChangeListener together with the event.
 */
package at.elravo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import at.elravo.events.core.Colors;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Registration;
import at.elravo.listeners.EventChangeListener;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;

import java.util.Calendar;

public final class EventInfoFragment extends BaseEventFragment implements View.OnClickListener,
		GoogleMap.OnInfoWindowClickListener,
		GoogleMap.OnMarkerClickListener {

	private SupportMapFragment mapFragment;
	private TextView dateView;
	private TextView titleView;
	private TextView openView;
	private TextView registrationDatesView;
	private TextView registrationModeView;
	private TextView countryView;
	private TextView addressView;
	private View registrationContainer;
	private Event event;
	private EventChangeListener listener;

	private View mapContainer;

	private static final String EXTRA_EVENT = "at.elravo.events.karate.fragments.EventInfoFragment.EXTRA_EVENT";
	private Button remindersButton;
	private Button liveDataButton;
	private View registrationSeparator;
	private View subscriptionsHeader;

	public static EventInfoFragment newInstance(Event event, EventChangeListener listener) {
		EventInfoFragment fragment = new EventInfoFragment();
		Bundle arguments = new Bundle();
		arguments.putBundle(EXTRA_EVENT, event.toBundle());
		fragment.setArguments(arguments);
		fragment.setEvent(event);
		fragment.setListener(listener);
		return fragment;
	}

	public final void setListener(EventChangeListener listener) {
		this.listener = listener;
	}

	public final void setEvent(Event event) {
		this.event = event;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.fragment_event, null);
		titleView = (TextView) v.findViewById(Ids.event_title);
		dateView = (TextView) v.findViewById(Ids.event_from_to);
		openView = (TextView) v.findViewById(Ids.registration_open);
		registrationDatesView = (TextView) v.findViewById(Ids.registration_from_to);
		registrationModeView = (TextView) v.findViewById(Ids.registration_mode);
		registrationSeparator = v.findViewById(Ids.registration_separator);
		registrationContainer = v.findViewById(Ids.registration_container);
		countryView = (TextView) v.findViewById(Ids.country);
		addressView = (TextView) v.findViewById(Ids.address);
		mapContainer = v.findViewById(Ids.map_container);
		// A new map fragment is created with each view and put into the map slot by the child
		// transaction below; updateView returns early while it has no map yet.
		mapFragment = new SupportMapFragment();

		subscriptionsHeader = v.findViewById(Ids.subscriptions_header);
		remindersButton = (Button) v.findViewById(Ids.reminders);
		remindersButton.setOnClickListener(this);
		liveDataButton = (Button) v.findViewById(Ids.live_data);
		liveDataButton.setOnClickListener(this);
		getChildFragmentManager().beginTransaction().replace(Ids.map, mapFragment).commit();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	public void updateView() {
		// updateView is public and does nothing before the view exists or while the fragment has
		// no app.
		if (getEventApp() == null || getView() == null) {
			return;
		}
		Bundle arguments = getArguments();
		Bundle bundle = arguments.getBundle(EXTRA_EVENT);
		// The event passed to newInstance is used directly; the bundle copy is decoded only when
		// the field is null.
		event = event == null ? Event.fromBundle(bundle, getEventApp().getEventStore()) : event;
		titleView.setText(event.getTitle());
		Event.EventFormatter formatter = event.formatter(getEventApp());
		dateView.setText(formatter.getFromTo());
		Registration registration = event.getRegistration();
		// Without registration data the whole registration block and its separator are hidden;
		// otherwise the open or closed label is coloured good or bad.
		if (registration != null) {
			openView.setText(registration.isOpen() ? StringIds.open : StringIds.closed);
			int colorId = registration.isOpen() ? Colors.good : Colors.bad;
			int color = getResources().getColor(colorId);
			openView.setTextColor(color);
			registrationDatesView.setText(formatter.getRegistrationFromTo());
			registrationModeView.setText(registration.getMode());
		} else {
			registrationContainer.setVisibility(View.GONE);
			registrationSeparator.setVisibility(View.GONE);
		}
		// events that ended before yesterday offer no reminders or live data
		Calendar instance = Calendar.getInstance();
		// Example: if it is now day 10 at noon, the cut-off is day 9 at noon, so an event ending
		// on day 9 at 11:00 loses both buttons and the subscriptions header.
		instance.add(Calendar.DATE, -1);
		if (event.getEnd().before(instance.getTime())) {
			remindersButton.setVisibility(View.GONE);
			liveDataButton.setVisibility(View.GONE);
			subscriptionsHeader.setVisibility(View.GONE);
		}
		// Live data stays visible only for events that are not info events and have live data; the
		// reminders button depends only on the end-date check.
		if (event.isInfoEvent()) {
			liveDataButton.setVisibility(View.GONE);
		} else if (!event.hasLiveData()) {
			liveDataButton.setVisibility(View.GONE);
		}
		countryView.setText(event.formatter(getEventApp()).getCountry());
		addressView.setText(event.getLocation().getAddress());
		// These early returns leave the map unset and also skip the square sizing at the end.
		if (mapFragment == null) {
			return;
		}
		GoogleMap map = mapFragment.getMap();
		if (map == null) {
			return;
		}
		// A location with either coordinate exactly 0 counts as having no position, and the map
		// container is hidden instead.
		if (event.getLocation().getLatitude() != 0 && event.getLocation().getLongitude() != 0) {
			final Event.EventFormatter eventFormatter = event.formatter(getEventApp());
			UiSettings uiSettings = map.getUiSettings();
			// The map acts as a still preview: gestures are off and the camera sits at zoom level
			// 10 on the event's position.
			uiSettings.setAllGesturesEnabled(false);
			uiSettings.setZoomGesturesEnabled(false);
			map.setIndoorEnabled(true);
			map.setMyLocationEnabled(false);
			Marker marker = map.addMarker(eventFormatter.getDetailMarker());
			marker.showInfoWindow();
			CameraUpdate cameraPosition = CameraUpdateFactory.
					newLatLngZoom(eventFormatter.getLatLng(), 10);
			map.moveCamera(cameraPosition);
			map.setOnMarkerClickListener(this);
			map.setOnInfoWindowClickListener(this);
		} else {
			mapContainer.setVisibility(View.GONE);
		}
		// keep the map container square
		ViewGroup.LayoutParams layoutParams = mapContainer.getLayoutParams();
		layoutParams.height = mapContainer.getLayoutParams().width;
		mapContainer.setLayoutParams(layoutParams);
		mapContainer.requestLayout();
		mapContainer.invalidate();
	}

	private void openMaps() {
		// The latitude and longitude are joined by a comma into the query, and the system picks
		// the app for ACTION_VIEW.
		String uri = "http://maps.google.com/maps?daddr=" + event.getLocation().getLatitude() + "," +
				event.getLocation().getLongitude();
		startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		openMaps();
		// Returning true marks the click as handled, so the map skips its default marker
		// behaviour.
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		openMaps();
	}

	@Override
	public void onClick(View view) {
		if (view == remindersButton) {
			listener.onRemindersClicked(event);
		} else if (view == liveDataButton) {
			listener.onLiveDataClicked(event);
		}
	}
}
