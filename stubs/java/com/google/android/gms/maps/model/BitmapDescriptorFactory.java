// Stand-in for Play services maps' BitmapDescriptorFactory (com.google.android.gms.maps.model):
// default marker icons of a given hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A default marker tinted with the hue (0..360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
