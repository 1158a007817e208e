// Stand-in for Facebook ads' t (NativeAdsManager): never loads.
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
