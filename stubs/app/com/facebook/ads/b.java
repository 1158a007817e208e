// Stand-in for Facebook ads, obfuscated b (Ad).
package com.facebook.ads;

public interface b {
}
