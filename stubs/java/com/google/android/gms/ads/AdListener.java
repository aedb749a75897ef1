// Stand-in for Play services ads' AdListener (com.google.android.gms.ads): told by the AdView
// stand-in when its placeholder ad has "loaded".
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called on the main thread once an ad has loaded; does nothing by default. */
    public void onAdLoaded() {
    }
}
