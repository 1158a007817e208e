// Stand-in for Facebook ads' NativeAdsManager: never loads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();
        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int count) {}

    public void setListener(Listener listener) {}
    /**
     * Nothing is requested and the listener is never called, while Facebook's manager reports
     * onAdsLoaded or onAdError.
     */
    public void loadAds(NativeAd.MediaCacheFlag cache) {}
}
