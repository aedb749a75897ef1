package at.elravo.events.core.app;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The push client: gets this install's push id from the push service with the config's sender id,
 * on a worker thread since the service call blocks, and keeps it. Each listener is told once, on
 * the main thread; after a failure the next listener makes it ask again.
 */
public class PushManager {

    private final EventApp app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting on the current request; emptied when it answers.
     */
    private final List<PushListener> waiting = new ArrayList<PushListener>();
    /**
     * Set only on success. A failure leaves null, so the next addListener asks again.
     */
    private String pushId;
    /**
     * True while a worker runs, so callers in the meantime share that one request.
     */
    private boolean registering;

    public PushManager(EventApp app) {
        this.app = app;
    }

    /**
     * Tells the listener the push id (or the failure), asynchronously on the main thread.
     */
    public synchronized void addListener(PushListener listener) {
        if (pushId != null) {
            // Even a known id is posted to the main thread, never given inside this call.
            tell(Collections.singletonList(listener), pushId);
            return;
        }
        // A listener added twice before the answer is told once.
        if (!waiting.contains(listener)) {
            waiting.add(listener);
        }
        if (!registering) {
            registering = true;
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    registered(requestPushId());
                }
            }, "push-registration");
            // Daemon, so a blocked request never keeps the JVM from exiting.
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Same as addListener.
     */
    public void register(PushListener listener) {
        addListener(listener);
    }

    /**
     * Blocks; null when there is no sender id or the push service fails.
     */
    private String requestPushId() {
        String senderId = app.getConfig().pushSenderId;
        if (senderId == null || senderId.isEmpty()) {
            return null;
        }
        try {
            return GoogleCloudMessaging.getInstance(app).register(senderId);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Runs on the worker. Being synchronized with addListener, no listener can slip in between the
     * answer and the clear.
     */
    private synchronized void registered(String id) {
        pushId = id;
        registering = false;
        // Copy before clearing: tell runs later on the main thread, and waiting may have refilled
        // by then.
        List<PushListener> told = new ArrayList<PushListener>(waiting);
        waiting.clear();
        tell(told, id);
    }

    private void tell(final List<PushListener> told, final String id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PushListener listener : told) {
                    if (id != null) {
                        listener.onPushIdAvailable(id);
                    } else {
                        listener.onPushFailed();
                    }
                }
            }
        });
    }
}
