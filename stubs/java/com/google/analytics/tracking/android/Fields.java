// Stand-in for Google Analytics v3's Fields (com.google.analytics.tracking.android): the hit
// parameter names that the app and the MapBuilder stand-in use. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

public final class Fields {
    /** Screen name of an app view hit. */
    public static final String SCREEN_NAME = "&cd";
    /** Kind of hit: "appview", "event" or "exception". */
    public static final String HIT_TYPE = "&t";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";
    public static final String EX_DESCRIPTION = "&exd";
    /** "1" for a fatal exception, "0" otherwise. */
    public static final String EX_FATAL = "&exf";

    private Fields() {
    }
}
