// Stand-in for Facebook ads' Ad.
package com.facebook.ads;

public interface Ad {
}
