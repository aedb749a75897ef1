/*
 * Fetches a user's event subscriptions from the event server's subscriptions view and stores them
 * in the EventCache before delivering them. Caching is turned off, unlike the other CachingRequest
 * subclasses, so every request goes to the server.
 */
package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.EventSubscription;
import at.elravo.responses.ResponseItem;
import at.elravo.responses.SubscriptionListResponse;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public final class SubscriptionsRequest extends CachingRequest<List<EventSubscription>> {

    private ObjectMapper mapper;
    private EventCache store;

    public SubscriptionsRequest(String userId, Response.Listener<List<EventSubscription>> listener, Response.ErrorListener errorCallback,
                                EventApp app) {
        super(app, app.getConfig().eventServer, listener, subscribersUrl(userId, app), errorCallback);

        // Overrides Volley's default so the lifetimes set in CachingRequest are never used for
        // this request.
        setShouldCache(false);
        mapper = app.getJsonMapper();
        store = app.getEventStore();
    }

    private static String subscribersUrl(String userId, EventApp app) {
        // The user id is quoted as a JSON string key, for example key="u1".
        return app.getConfig().eventServer.baseUrl + "_view/subscriptions?key=\"" + userId + "\"";
    }

    @Override
    protected final void handleResponse(List<EventSubscription> response) {
        store.setSubscriptions(response);
    }

    @Override
    protected final List<EventSubscription> parseData(final NetworkResponse networkResponse) throws IOException {
        final SubscriptionListResponse response = mapper.readValue(networkResponse.data, SubscriptionListResponse.class);
        final List<ResponseItem<List<EventSubscription>>> subList = response.rows;

        // No rows gives null, which CachingRequest turns into an error, so the store's
        // subscriptions are not updated when a user has none.
        if (subList.isEmpty()) {
            return null;
        } else {
            // Only the first row is read; its value is already the whole subscription list.
            return response.rows.get(0).value;
        }
    }
}
