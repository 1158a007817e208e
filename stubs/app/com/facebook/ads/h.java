// Stand-in for Facebook ads' h (AdView): a banner layout that stays empty (so it takes no height).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class h extends RelativeLayout implements b {
    public h(Context context, String placementId, g size) {
        super(context);
    }

    public void a() {} // load
}
