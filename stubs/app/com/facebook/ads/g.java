// Stand-in for Facebook ads, obfuscated g (AdSize); c is the banner height.
package com.facebook.ads;

public class g {
    public static final g c = new g();
}
