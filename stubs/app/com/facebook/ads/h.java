// Stand-in for Facebook ads' h (AdView): a banner View that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class h extends View implements b {
    public h(Context context, String placementId, g size) {
        super(context);
    }

    public void a() {} // load
}
