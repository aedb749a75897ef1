/*
 * Shows events as markers on a Google map and reports which event's info window was tapped.
 * onActivityCreated first reads the stored events on a background thread and draws them. It then
 * sends a RecentEventsRequest whose response replaces the shared events list and redraws the map.
 * displayEvents rebuilds both the map and the marker-to-event lookup, so a tap can be traced back
 * to its event. Requests are tagged with the fragment so onDestroyView can cancel them, and
 * requests made while no EventApp is reachable wait in a list until onResume.
 */
package at.elravo.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.elravo.entry.ItemsListener;
import at.elravo.events.core.ABaseActivity;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.EventListener;
import at.elravo.requests.RecentEventsRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventMapFragment extends SupportMapFragment implements ItemsListener<Event>, GoogleMap.OnInfoWindowClickListener {

    static final String TAG = EventMapFragment.class.getSimpleName();
    /**
     * Camera target used when the map still sits at latitude 0 and longitude 0, which onCreateView
     * treats as never positioned.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(48.208579, 16.374124);
    private EasyTracker tracker;

    /**
     * Links each marker drawn by the latest displayEvents to its event; it is cleared together
     * with the map, so markers from earlier draws are no longer in it.
     */
    Map<Marker, Event> markers = new HashMap<Marker, Event>();
    private EventListener listener;
    /**
     * Last full list loaded: first the stored events, later the network response, and clear()
     * redraws from it. It is written in doInBackground off the UI thread and read afterwards on
     * the UI thread.
     */
    List<Event> events;
    /**
     * Requests held back by runRequest while getEventApp returned null; onResume replays them and
     * empties the list.
     */
    private List<Request<?>> pendingRequests = new ArrayList<Request<?>>();

    public static EventMapFragment newInstance(EventListener listener) {
        EventMapFragment f = new EventMapFragment();
        f.setListener(listener);
        return f;
    }

    public final void setListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = super.onCreateView(layoutInflater, viewGroup, bundle);
        GoogleMap map = getMap();
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            LatLng target = position.target;
            // check if no camera present
            if (target.latitude == 0 && target.longitude == 0) {
                map.moveCamera(CameraUpdateFactory.newLatLng(DEFAULT_LOCATION));
            }
        }
        return v;
    }

    /**
     * Nothing is drawn, and the old markers stay, unless both the map and the activity are
     * available. Map and lookup are wiped first so repeated calls do not stack duplicate markers.
     * Each marker is added through runOnUiThread, which runs at once on the UI thread and
     * otherwise posts, so markers may appear after this method returns.
     */
    private void displayEvents(final List<Event> events) {
        final GoogleMap map = getMap();
        final ABaseActivity activity = (ABaseActivity) getActivity();
        if (map != null && activity != null) {
            map.clear();
            markers.clear();
            map.setOnInfoWindowClickListener(this);
            map.setMyLocationEnabled(true);
            map.setIndoorEnabled(true);
            for (final Event event : events) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event's formatter builds the marker options from the app context.
                        MarkerOptions options = event.formatter(getEventApp()).getWorldMapMarker();
                        Marker marker = map.addMarker(options);
                        markers.put(marker, event);
                    }
                });
            }
        }
    }

    /**
     * The tapped marker is resolved through the markers lookup, and the event goes to the listener
     * given to newInstance or setListener.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        Event event = markers.get(marker);
        listener.onEvent(event);
    }

    /**
     * The given list is drawn but not stored in events, so a later clear() falls back to the last
     * full list.
     */
    @Override
    public final void setItems(List<Event> items) {
        displayEvents(items);
    }

    /**
     * Redraws the last loaded events rather than emptying the map, which drops any list passed to
     * setItems.
     */
    @Override
    public final void clear() {
        displayEvents(events);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tracker has to be set here because onResume uses it to send the screen view.
        tracker = getEventApp().getTracker();
        final ABaseActivity activity = (ABaseActivity) getActivity();
        if (activity != null) {
            activity.showProgress();
        }
        // The store read runs off the UI thread; onPostExecute then runs on the UI thread, where
        // the map may be changed.
        new AsyncTask<EventApp, Object, Object>() {
            @Override
            protected final Object doInBackground(EventApp... eventApps) {
                final EventApp eventApp = eventApps[0];
                events = eventApp.getEventStore().getEvents();
                return null;
            }

            @Override
            protected final void onPostExecute(Object r) {
                // The screen may have been left while the stored events were read.
                if (getActivity() == null) {
                    return;
                }
                displayEvents(events);
                // Once the stored events are drawn, the activity is told content is ready, while
                // the progress shown earlier stays up until the network request ends.
                hideLoading();
                RecentEventsRequest req = new RecentEventsRequest(new Response.Listener<List<Event>>() {
                    @Override
                    public final void onResponse(List<Event> response) {
                        events = response;
                        displayEvents(events);
                        // hideProgress hides the progress indicator and hideLoading signals that
                        // content is ready, so this pair ends both states.
                        hideProgress();
                        hideLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // On failure only the progress indicator is hidden, so the stored events
                        // stay on the map.
                        hideProgress();
                    }
                }, getEventApp());
                runRequest(req);
            }
        }.execute(getEventApp());
    }

    /**
     * An untagged request gets this fragment as its tag so cancelAll(this) in onDestroyView
     * reaches it; a request that already has a tag keeps it and is outside that cancel.
     */
    protected final void runRequest(Request<?> req) {
        if (req.getTag() == null) {
            req.setTag(this);
        }
        if (getEventApp() == null) {
            pendingRequests.add(req);
        } else {
            getEventApp().getRequestQueue().add(req);
        }
    }

    /**
     * Hides the activity's progress indicator.
     */
    protected final void hideProgress() {
        ABaseActivity activity = (ABaseActivity) getActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getEventApp().getRequestQueue().cancelAll(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name sent is the fragment's simple class name.
        tracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, this.getClass().getSimpleName()).build());
        // Replay runs before the clear below, so each held request is handed to runRequest once.
        for (Request<?> pendingRequest : pendingRequests) {
            runRequest(pendingRequest);
        }
        pendingRequests.clear();
    }

    protected final EventApp getEventApp() {
        // Needs an attached activity; its application is cast to EventApp.
        return (EventApp) getActivity().getApplication();
    }

    /**
     * onContentReady on the activity marks the content as shown.
     */
    protected final void hideLoading() {
        ABaseActivity activity = (ABaseActivity) getActivity();
        if (activity != null) {
            activity.onContentReady();
        }
    }
}
