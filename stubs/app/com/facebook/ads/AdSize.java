// Stand-in for Facebook ads' AdSize.
package com.facebook.ads;

public class AdSize {
    /**
     * Holds no dimensions, where Facebook's constant describes a 50 dp tall banner.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
