/*
 * Fetches one event by id from the event server's events view, saving the fetched copy to the
 * EventCache before delivering it to the listener.
 */
package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Event;
import at.elravo.responses.EventListResponse;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class EventRequest extends CachingRequest<Event> {

    private ObjectMapper mapper;
    private Event event;
    private EventCache store;

    public EventRequest(Event event, Response.Listener<Event> listener, Response.ErrorListener errorCallback, EventApp app) {
        // The id is wrapped in literal double quotes because the view key is a JSON string, for
        // example key="abc".
        super(app, app.getConfig().eventServer, listener, app.getConfig().eventServer.baseUrl + "_view/events?key=\"" + event.getId() + "\"", errorCallback);

        this.event = event;
        mapper = app.getJsonMapper();
        store = app.getEventStore();
    }

    @Override
    protected final void handleResponse(Event response) {
        store.saveEvent(response);
    }

    @Override
    protected final Event parseData(final NetworkResponse networkResponse) throws IOException {
        // Only the first row is used; an empty rows list throws IndexOutOfBoundsException, which
        // CachingRequest turns into a ParseError.
        final EventListResponse response = mapper.readValue(networkResponse.data, EventListResponse.class);

        return response.rows.get(0).value;
    }
}
