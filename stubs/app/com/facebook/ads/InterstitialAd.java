// Stand-in for Facebook ads' InterstitialAd: never loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(AdListener listener) {} // never told: no ad loads
    public void a() {} // load
    public void b() {} // destroy
    public boolean c() { return false; } // loaded
    public void d() {} // show
}
