// Stand-in for Facebook ads' AbstractAdListener: callbacks that do nothing.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
    public void onAdLoaded(Ad ad) {}
    public void onError(Ad ad, AdError error) {}
    public void onAdClicked(Ad ad) {}
    public void onInterstitialDisplayed(Ad ad) {}
    public void onInterstitialDismissed(Ad ad) {}
    public void onLoggingImpression(Ad ad) {}
}
