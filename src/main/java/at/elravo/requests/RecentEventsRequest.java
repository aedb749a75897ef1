/*
 * Loads the current user's events from two weeks ago onward from the event server's recent_v2 view
 * and replaces the EventCache's events with the result. The URL is built once, when the request is
 * constructed.
 */
package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Event;
import at.elravo.responses.EventListResponse;
import at.elravo.responses.ResponseItem;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RecentEventsRequest extends CachingRequest<List<Event>> {
    private ObjectMapper mapper;
    private EventCache store;

    public RecentEventsRequest(Response.Listener<List<Event>> listener, Response.ErrorListener errorCallback, EventApp app) {
        super(app, app.getConfig().eventServer, listener, recentUrl(app), errorCallback);

        mapper = app.getJsonMapper();
        store = app.getEventStore();
    }

    /**
     * Builds a key range over [userId, date] pairs: the start key is the user with the date 14
     * days before now formatted as yyyy-MM-dd.
     */
    private static String recentUrl(EventApp app) {
        final String baseUrl = app.getConfig().eventServer.baseUrl;
        final String userId = app.getConfig().eventServer.userId;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar calendar = Calendar.getInstance();
        // Subtracting one week of the year twice moves the calendar back 14 days, rolling over
        // month and year boundaries as needed.
        calendar.add(Calendar.WEEK_OF_YEAR, -2);

        return baseUrl
                + "_view/recent_v2?startkey=[\""
                + userId + "\",\""
                + dateFormat.format(calendar.getTime()) + "\"]&endkey=[\""
                + app.getConfig().eventServer.userId + "\",\"\\ufff0\"]";
    }

    @Override
    protected final void handleResponse(List<Event> response) {
        // Replaces the stored events rather than merging them.
        store.replaceEvents(response);
    }

    @Override
    protected final List<Event> parseData(final NetworkResponse networkResponse) throws IOException {
        final EventListResponse response = mapper.readValue(networkResponse.data, EventListResponse.class);

        // An empty rows list gives an empty list, not null, so it counts as success and empties
        // the stored events.
        final List<Event> events = new ArrayList<Event>();

        for (ResponseItem<Event> wrapper : response.rows) {
            events.add(wrapper.value);
        }

        return events;
    }
}
