// Stand-in for Facebook ads' e (AdListener): a(b) loaded, b clicked, e impression.
package com.facebook.ads;

public interface e {
    void a(b ad);
    void a(b ad, d error);
    void b(b ad);
    void e(b ad);
}
