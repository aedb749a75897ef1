// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android): no
// network. Every hit sent is logged (tag "EasyTracker"). One tracker per application: a new
// application (each Robolectric test gets one) gets a new tracker.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final Context context;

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

    /** Logs the hit. */
    public void send(Map<String, String> params) {
        Log.i(TAG, "hit " + params);
    }
}
