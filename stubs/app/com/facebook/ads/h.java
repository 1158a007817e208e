// Stand-in for Facebook ads, obfuscated h (AdView): a banner that never gets an ad, an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class h extends View implements b {
    public h(Context context, String placementId, g size) {
        super(context);
    }

    public void a() {} // load: no ad ever comes
}
