// Stand-in for Facebook ads, obfuscated d (AdError).
package com.facebook.ads;

public class d {
}
