// Stand-in for Facebook ads' AdError.
package com.facebook.ads;

/**
 * No code or message, unlike Facebook's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
}
