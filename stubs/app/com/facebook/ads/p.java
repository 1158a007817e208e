// Stand-in for Facebook ads' p (NativeAd): never loaded.
package com.facebook.ads;

import android.content.Context;

public class p implements b {
    public enum b { e } // cache flags

    public p(Context context, String placementId) {}

    public void a(e listener) {} // set listener: never told
    public void b() {} // load
}
