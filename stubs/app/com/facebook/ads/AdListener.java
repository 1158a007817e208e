// Stand-in for Facebook ads' AdListener: loaded (a), error, clicked (b), impression (e).
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad);
    void onError(Ad ad, AdError error);
    void b(Ad ad);
    void e(Ad ad);
}
