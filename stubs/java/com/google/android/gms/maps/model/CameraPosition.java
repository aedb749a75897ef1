// Stand-in for Play services maps' CameraPosition (com.google.android.gms.maps.model): where the
// map stand-in's camera points.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
