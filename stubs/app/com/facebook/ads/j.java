// Stand-in for Facebook ads, obfuscated j (InterstitialAd): never loaded, so never shown.
package com.facebook.ads;

import android.content.Context;

public class j implements b {
    public j(Context context, String placementId) {}

    public void a(a listener) {} // no ad loads, so it is never called
    public void a() {} // load
    public boolean c() { return false; } // loaded
    public void d() {} // show
}
