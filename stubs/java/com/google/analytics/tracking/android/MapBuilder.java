// Stand-in for Google Analytics v3's MapBuilder (com.google.analytics.tracking.android): builds the
// parameter map of one hit, which the EasyTracker stand-in records. No network.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** A screen view hit; the caller sets Fields.SCREEN_NAME. */
    public static MapBuilder createAppView() {
        return new MapBuilder().set(Fields.HIT_TYPE, "appview");
    }

    /** An event hit; null label or value are left out. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder()
                .set(Fields.HIT_TYPE, "event")
                .set(Fields.EVENT_CATEGORY, category)
                .set(Fields.EVENT_ACTION, action)
                .set(Fields.EVENT_LABEL, label)
                .set(Fields.EVENT_VALUE, value == null ? null : value.toString());
    }

    /** An exception hit; a null fatal flag is left out. */
    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder()
                .set(Fields.HIT_TYPE, "exception")
                .set(Fields.EX_DESCRIPTION, description)
                .set(Fields.EX_FATAL, fatal == null ? null : (fatal ? "1" : "0"));
    }

    /** Sets a parameter; a null value removes it. */
    public MapBuilder set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return this;
    }

    /** A copy of the parameters set so far. */
    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(params);
    }
}
