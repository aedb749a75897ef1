// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android): no
// network. Every hit sent is logged (tag "EasyTracker") and kept in memory, where a test reads it
// with getHits(). One tracker per application: a new application (each Robolectric test gets one)
// gets a new, empty tracker.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final Context context;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private EasyTracker(Context context) {
        this.context = context;
    }

    public static synchronized EasyTracker getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new EasyTracker(app);
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
    }

    /** Records the hit (a copy of the map) and logs it. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>(params);
        synchronized (hits) {
            hits.add(hit);
        }
        Log.i(TAG, "hit " + hit);
    }

    /** Stand-in only: the hits sent so far, oldest first (a snapshot; read-only maps). */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
            for (Map<String, String> hit : hits) {
                copy.add(Collections.unmodifiableMap(hit));
            }
            return copy;
        }
    }

    /** Stand-in only: forgets the hits sent so far. */
    public void clearHits() {
        synchronized (hits) {
            hits.clear();
        }
    }
}
