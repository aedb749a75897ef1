// Stand-in for Play services maps' Marker (com.google.android.gms.maps.model): a marker on the map
// stand-in, holding the values its MarkerOptions had when it was added. Markers compare by
// identity, so the app can key a map by them.
package com.google.android.gms.maps.model;

public final class Marker {
    /** Stand-in only: how a marker tells its map that its info window opened. */
    public interface Host {
        void showInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    /**
     * There are no setters, unlike the library's Marker, so the values stay as the marker was
     * added.
     */
    private final String title;
    private final String snippet;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Host host;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, Host host) {
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.host = host;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Stand-in only: the icon given in the options, or null. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Opens this marker's info window; the map shows one at a time. */
    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
