// Stand-in for Facebook ads' NativeAd: never loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { ALL }

    public NativeAd(Context context, String placementId) {}

    public void setAdListener(AdListener listener) {} // never told: no ad loads
    /**
     * Requests nothing; Facebook's loadAd fetches the ad, then calls the listener.
     */
    public void loadAd() {}
}
