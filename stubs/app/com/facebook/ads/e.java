// Stand-in for Facebook ads, obfuscated e (AdListener): loaded a(b), error a(b, d), clicked b, impression e.
package com.facebook.ads;

public interface e {
    void a(b ad);
    void a(b ad, d error);
    void b(b ad);
    void e(b ad);
}
