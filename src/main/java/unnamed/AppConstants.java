/*
 * Static values that ServerUtils reads when building a request: the base URL, a fixed header pair,
 * and the names under which the push token is sent and stored.
 */
package unnamed;

/** The params server's address, the app's header and the token's names. */
public class AppConstants {
    /** Put before each server path; the start and the tests point it at the stand-in. */
    public static String serverUrl = "http://127.0.0.1:8080";
    /**
     * Sent as a header, with headerValue, on every sendToken request.
     */
    public static final String headerName = "X-App-Key";
    public static final String headerValue = "CouplePhotoSuit";
    /** Query parameter carrying the token. */
    public static final String tokenParam = "token";
    /** Key of the token in the "GCM" preferences. */
    public static final String tokenKey = "token";
}
