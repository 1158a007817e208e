// Stand-in for Facebook ads' AdView: a banner layout that stays empty (so it takes no height).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Requests nothing, where Facebook's loadAd fetches a banner and shows it.
     */
    public void loadAd() {}
}
