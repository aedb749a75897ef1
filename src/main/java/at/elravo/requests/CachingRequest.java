package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.j.k;
import at.elravo.j.m;
import at.elravo.j.n;
import at.elravo.j.r;
import at.elravo.j.s;
import at.elravo.j.t;
import at.elravo.j.x;
import at.elravo.j.y;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;

/**
 * GET request that sends basic auth, parses with the subclass, stores the result through
 * handleResponse and keeps it cached locally.
 */
public abstract class CachingRequest<T> extends n<T> {

    private boolean reportErrors;
    private EasyTracker tracker;
    private ServerConfig store;
    private t<T> listener;

    public CachingRequest(EventApp app, ServerConfig store, t<T> listener, String url, s errorCallback) {
        // GET
        super(0, url, errorCallback);

        this.listener = listener;
        this.store = store;
        tracker = app.getTracker();
        reportErrors = app.isAcraEnabled();
    }

    /**
     * Every error goes to analytics as non-fatal, and also to ACRA when it is enabled.
     */
    @Override
    public final void a(y error) {
        super.a(error);

        if (reportErrors) {
            ACRA.getErrorReporter().handleSilentException(error);
        }

        // reported as non-fatal
        tracker.send(MapBuilder.createException(error.getMessage(), false).build());
    }

    @Override
    public final Map<String, String> a() {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", store.authHeader);
        return headers;
    }

    /**
     * Parse failures of any kind come back as an error response rather than an exception.
     */
    @Override
    final protected r<T> a(final k networkResponse) {
        if (c) return null;

        try {
            final T result = parseData(networkResponse);

            // A null parse result is reported as an error, which lets subclasses signal an empty
            // answer by returning null.
            if (result == null) {
                return r.a(new y(a + " returned null"));
            } else {
                final at.elravo.j.c cacheEntry = com.android.volley.toolbox.g.a(networkResponse);
                if (cacheEntry != null) {
                    // With now = T, the entry goes stale at T + 300000 ms (5 min) and expires at T
                    // + 86400000 ms (24 h), whatever the server headers said.
                    final long now = System.currentTimeMillis();
                    // five minutes and one day
                    cacheEntry.e = now + 300000L;
                    cacheEntry.d = now + 86400000L;
                }

                // Checked again before handleResponse so the store is not changed once the request
                // is flagged.
                if (c) return r.a(new x());

                handleResponse(result);

                return r.a(result, cacheEntry);
            }
        } catch (Exception e) {
            return r.a(new m(e));
        }
    }

    @Override
    protected final void b(T response) {
        listener.a(response);
    }

    protected abstract void handleResponse(T response);

    protected abstract T parseData(final k networkResponse) throws IOException;
}
