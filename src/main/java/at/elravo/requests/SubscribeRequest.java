/*
 * POSTs a Subscription, serialized as JSON, to the subscribe server with that server's Basic
 * credentials. Responses are never cached, and any status below 400 counts as success and delivers
 * true; the response body is not read.
 */
package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Subscription;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SubscribeRequest extends Request<Boolean> {

    private static final String TAG = SubscribeRequest.class.getSimpleName();
    private ObjectMapper mapper;
    private Subscription subscription;
    private Response.Listener<Boolean> listener;
    private ServerConfig config;

    public SubscribeRequest(Subscription subscription, Response.Listener<Boolean> listener, Response.ErrorListener errorCallback, EventApp app) {
        super(Method.POST, app.getConfig().subscribeServer.baseUrl, errorCallback);

        this.listener = listener;
        this.subscription = subscription;

        config = app.getConfig().subscribeServer;
        mapper = app.getJsonMapper();

        // Each POST has its own effect, so responses must not be stored or replayed from cache.
        setShouldCache(false);

        // Allows a 5000 ms timeout with up to 2 retries; the multiplier 1 keeps the timeout at
        // 5000 ms for every attempt.
        setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1f));
    }

    @Override
    protected final void deliverResponse(Boolean response) {
        listener.onResponse(response);
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final byte[] getBody() {
        byte[] body = null;

        try {
            // The subscription is serialized again on each call, in UTF-8 to match the JSON
            // content type.
            body = mapper.writeValueAsString(subscription).getBytes("UTF-8");
        } catch (JsonProcessingException e) {
            // body stays null
        } catch (UnsupportedEncodingException e) {
            // body stays null
        }

        // Null when serialization fails.
        return body;
    }

    @Override
    protected final Response<Boolean> parseNetworkResponse(NetworkResponse networkResponse) {
        // For example, 404 or 500 give an error, while 200 or 201 give success.
        if (networkResponse.statusCode >= 400) {
            // error code
            return Response.error(new VolleyError(networkResponse));
        }

        // The null cache entry means the result is not stored.
        return Response.success(true, null);
    }

    @Override
    public final Map<String, String> getHeaders() {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", config.authHeader);
        return headers;
    }
}
