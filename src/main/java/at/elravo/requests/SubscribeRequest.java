package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Subscription;
import at.elravo.j.k;
import at.elravo.j.n;
import at.elravo.j.r;
import at.elravo.j.s;
import at.elravo.j.t;
import at.elravo.j.y;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a subscription as JSON; any status below 400 counts as success and the body is not read.
 */
public class SubscribeRequest extends n<Boolean> {

    private static final String TAG = SubscribeRequest.class.getSimpleName();
    private ObjectMapper mapper;
    private Subscription subscription;
    private t<Boolean> listener;
    private ServerConfig config;

    public SubscribeRequest(Subscription subscription, t<Boolean> listener, s errorCallback, EventApp app) {
        // POST
        super(1, app.getConfig().subscribeServer.baseUrl, errorCallback);

        this.listener = listener;
        this.subscription = subscription;

        config = app.getConfig().subscribeServer;
        mapper = app.getJsonMapper();

        // Turns off caching for this POST in the request base class.
        b = false;

        // Retry policy with a 5000 ms timeout, 2 retries and a backoff multiplier of 1, so the
        // timeout stays the same on each try.
        this.d = new at.elravo.j.e(5000, 2, 1f);
    }

    @Override
    protected final void b(Boolean response) {
        listener.a(response);
    }

    @Override
    public final String b() {
        return "application/json";
    }

    @Override
    public final byte[] c() {
        // If serialization fails, null is returned and the request goes out with no body.
        byte[] body = null;

        try {
            body = mapper.writeValueAsString(subscription).getBytes("UTF-8");
        } catch (JsonProcessingException e) {
            // body stays null
        } catch (UnsupportedEncodingException e) {
            // body stays null
        }

        return body;
    }

    @Override
    protected final r<Boolean> a(k networkResponse) {
        if (networkResponse.a >= 400) {
            // error code
            return r.a(new y(networkResponse));
        }

        return r.a(true, null);
    }

    @Override
    public final Map<String, String> a() {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", config.authHeader);
        return headers;
    }
}
