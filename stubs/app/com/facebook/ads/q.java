// Stand-in for Facebook ads' q (NativeAdScrollView): an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class q extends View {
    public q(Context context, t manager, r.a type) {
        super(context);
    }
}
