// Stand-in for Facebook ads' a (AbstractAdListener): callbacks that do nothing.
package com.facebook.ads;

public abstract class a implements e {
    public void a(b ad) {}
    public void a(b ad, d error) {}
    public void b(b ad) {}
    public void c(b ad) {}
    public void d(b ad) {}
    public void e(b ad) {}
}
