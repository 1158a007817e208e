// Stand-in for Facebook ads' AdSize; c is the banner height.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
}
