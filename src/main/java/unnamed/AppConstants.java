package unnamed;

/** Settings of the params server that HomeActivity asks for its parameters. */
public class AppConstants {
    /** Put before every server path; the start and the tests point it at the stand-in. */
    public static String serverUrl = "http://127.0.0.1:8080";
    public static final String headerName = "X-App-Key";
    public static final String headerValue = "CouplePhotoSuit";
    /** Query parameter that carries the push token. */
    public static final String tokenParam = "token";
    /** Key of the token in the "GCM" preferences. */
    public static final String tokenKey = "token";
}
