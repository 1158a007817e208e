// Stand-in for Facebook ads, obfuscated t (NativeAdsManager): never loads, so its listener is never called.
package com.facebook.ads;

import android.content.Context;

public class t {
    public interface a { // loaded a(), error a(d)
        void a();
        void a(d error);
    }

    public t(Context context, String placementId, int count) {}

    public void a(a listener) {}
    public void a(p.b cache) {} // load
}
