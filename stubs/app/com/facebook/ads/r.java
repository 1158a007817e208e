// Stand-in for Facebook ads' r (NativeAdView): renders an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class r {
    public enum a { HEIGHT_120, HEIGHT_300 }

    public static View a(Context context, p ad, a type) {
        return new View(context);
    }
}
