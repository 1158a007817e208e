// Stand-in for Facebook ads' d (AdError).
package com.facebook.ads;

public class d {
}
