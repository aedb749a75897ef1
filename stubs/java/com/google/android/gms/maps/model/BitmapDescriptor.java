// Stand-in for Play services maps' BitmapDescriptor (com.google.android.gms.maps.model): a marker
// icon, here only the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** Stand-in only: the hue (0..360) the map stand-in colours the marker's pin with. */
    public float getHue() {
        return hue;
    }
}
