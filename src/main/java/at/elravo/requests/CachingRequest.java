/*
 * Base class for authenticated GET requests that parse a JSON body and store it before delivery.
 * Subclasses supply parseData to turn the bytes into a result and handleResponse to save it. On
 * Volley's worker thread the result is parsed, checked for null, given cache lifetimes, handed to
 * handleResponse and wrapped for delivery. Errors reach the error callback and are then reported
 * to ACRA when that is enabled, and always to analytics.
 */
package at.elravo.requests;

import at.elravo.events.core.app.EventApp;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;

public abstract class CachingRequest<T> extends Request<T> {

    private boolean reportErrors;
    private EasyTracker tracker;
    private ServerConfig server;
    private Response.Listener<T> listener;

    public CachingRequest(EventApp app, ServerConfig server, Response.Listener<T> listener, String url, Response.ErrorListener errorCallback) {
        super(Method.GET, url, errorCallback);

        this.listener = listener;
        this.server = server;
        tracker = app.getTracker();
        // Read once at construction; later changes to the app's ACRA setting do not affect this
        // request.
        reportErrors = app.isAcraEnabled();
    }

    /**
     * The error listener runs first; the reporting below happens after it.
     */
    @Override
    public final void deliverError(VolleyError error) {
        super.deliverError(error);

        if (reportErrors) {
            ACRA.getErrorReporter().handleSilentException(error);
        }

        // reported as non-fatal
        tracker.send(MapBuilder.createException(error.getMessage(), false).build());
    }

    @Override
    public final Map<String, String> getHeaders() {
        final HashMap<String, String> headers = new HashMap<String, String>();
        // Every subclass sends the Basic credentials of the ServerConfig it was built with.
        headers.put("Authorization", server.authHeader);
        return headers;
    }

    @Override
    final protected Response<T> parseNetworkResponse(final NetworkResponse networkResponse) {
        // A request cancelled before parsing yields null, which Volley ignores for cancelled
        // requests.
        if (isCanceled()) return null;

        try {
            final T result = parseData(networkResponse);

            if (result == null) {
                // A null parse result becomes an error so handleResponse and the listener never
                // see null.
                return Response.error(new VolleyError(getUrl() + " returned null"));
            } else {
                final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
                if (cacheEntry != null) {
                    final long now = System.currentTimeMillis();
                    // five minutes and one day
                    cacheEntry.softTtl = now + 300000L;
                    cacheEntry.ttl = now + 86400000L;
                }

                // Checked again so a request cancelled during parsing never reaches handleResponse
                // and its side effects on the store.
                if (isCanceled()) return Response.error(new VolleyError("cancelled"));

                // Runs on the worker thread before delivery, so the store is updated before the
                // listener's onResponse is called.
                handleResponse(result);

                return Response.success(result, cacheEntry);
            }
        } catch (Exception e) {
            // Any exception from parseData or handleResponse, including runtime ones such as an
            // empty row list, becomes a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected final void deliverResponse(T response) {
        listener.onResponse(response);
    }

    protected abstract void handleResponse(T response);

    /**
     * May return null to signal an error; see parseNetworkResponse.
     */
    protected abstract T parseData(final NetworkResponse networkResponse) throws IOException;
}
