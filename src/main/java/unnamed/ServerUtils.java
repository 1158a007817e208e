/*
 * Builds server URLs from AppConstants and sends the push token with the app header and the token
 * query parameter.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Calls to the params server at AppConstants.serverUrl. */
public class ServerUtils {
    public static String buildUrl(String path) {
        // Plain concatenation, so path must begin with "/", as "/sendtoken" does.
        return AppConstants.serverUrl + path;
    }

    /** Sends the push token; once the server takes it, keeps it in the "GCM" preferences. */
    public static void sendToken(final Context context, final String token) {
        NetworkClient.request(buildUrl("/sendtoken")).addHeader(AppConstants.headerName, AppConstants.headerValue)
                .addParameter(AppConstants.tokenParam, token).setPriority(RequestPriority.MEDIUM).build()
                .execute(new JsonResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stores the token only when ResponseState.error reads as the string
                        // "false"; a JSON boolean false reads the same, and a missing field gives
                        // "" and stores nothing.
                        if ("false".equals(response.optJSONObject("ResponseState").optString("error"))) {
                            context.getSharedPreferences("GCM", Context.MODE_PRIVATE).edit().putString(AppConstants.tokenKey, token).apply();
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        // Failures are only logged, and nothing is stored.
                        Log.e("sendToken", "" + error);
                    }
                });
    }
}
