// Stand-in for Facebook ads' AdListener: a loaded, b clicked, e impression.
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad);
    void onError(Ad ad, AdError error);
    void b(Ad ad);
    void e(Ad ad);
}
