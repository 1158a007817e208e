// Stand-in for Facebook ads' InterstitialAd: never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(AdListener listener) {} // never told: no ad loads
    public void loadAd() {}
    public void destroy() {}
    /**
     * Fixed false; Facebook's returns true once an ad has loaded.
     */
    public boolean isAdLoaded() { return false; }
    public void show() {}
}
