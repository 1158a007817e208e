// Stand-in for Facebook ads' AbstractAdListener: callbacks that do nothing.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
    public void a(Ad ad) {}
    public void onError(Ad ad, AdError error) {}
    public void b(Ad ad) {}
    public void c(Ad ad) {}
    public void d(Ad ad) {}
    public void e(Ad ad) {}
}
