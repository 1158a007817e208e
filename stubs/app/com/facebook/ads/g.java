// Stand-in for Facebook ads' g (AdSize).
package com.facebook.ads;

public class g {
    public static final g c = new g();
}
