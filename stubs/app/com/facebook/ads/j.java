// Stand-in for Facebook ads' j (InterstitialAd): never loaded.
package com.facebook.ads;

import android.content.Context;

public class j implements b {
    public j(Context context, String placementId) {}

    public void a(a listener) {} // set listener: never told
    public void a() {} // load
    public boolean c() { return false; } // loaded
    public void d() {} // show
}
