// Stand-in for Facebook ads' NativeAdView: renders an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type { HEIGHT_120, HEIGHT_300 }

    /**
     * Ad and type are ignored, where Facebook's render lays the ad's content into a template.
     */
    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }
}
