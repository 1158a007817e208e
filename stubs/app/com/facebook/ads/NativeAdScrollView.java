// Stand-in for Facebook ads' NativeAdScrollView: an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdScrollView extends View {
    /**
     * Manager and type are ignored; Facebook's view scrolls through the manager's loaded ads.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
