/*
 * The callback pair for NetworkClient.execute; exactly one of the two is posted per request.
 */
package unnamed;

import org.json.JSONObject;

/** Told on the main thread how a NetworkClient request ended. */
public interface JsonResponseListener {
    void onResponse(JSONObject response);

    void onError(NetworkError error);
}
