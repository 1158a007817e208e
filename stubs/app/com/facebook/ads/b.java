// Stand-in for Facebook ads' b (Ad).
package com.facebook.ads;

public interface b {
}
