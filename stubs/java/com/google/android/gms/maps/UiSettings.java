// Stand-in for Play services maps' UiSettings (com.google.android.gms.maps): gesture switches that
// the map stand-in takes and ignores (its list of markers has no gestures).
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
