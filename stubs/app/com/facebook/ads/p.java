// Stand-in for Facebook ads, obfuscated p (NativeAd): never loaded.
package com.facebook.ads;

import android.content.Context;

public class p implements b {
    public enum b { e } // media cache: e is all

    public p(Context context, String placementId) {}

    public void a(e listener) {} // no ad loads, so it is never called
    public void b() {} // load
}
