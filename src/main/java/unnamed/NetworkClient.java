/*
 * Builds one GET request: the URL is parsed into a Uri builder, headers and query parameters
 * accumulate through chained calls, and execute sends it. execute connects on a fresh thread,
 * reads the whole body as one UTF-8 string, parses it as a JSON object and posts either the result
 * or the failure to the main looper.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** A JSON GET request: request(url), then the builder calls, then execute. */
public class NetworkClient {
    private final Uri.Builder uri;
    private final Map<String, String> headers = new HashMap<>();
    private RequestPriority priority;

    private NetworkClient(String url) {
        // buildUpon keeps any query already in url, so added parameters are appended after it.
        uri = Uri.parse(url).buildUpon();
    }

    public static NetworkClient request(String url) {
        return new NetworkClient(url);
    }

    public NetworkClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Adds a URL-encoded query parameter. */
    public NetworkClient addParameter(String name, String value) {
        uri.appendQueryParameter(name, value);
        return this;
    }

    public NetworkClient setPriority(RequestPriority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Returns the same object, so calls made after it still change the request.
     */
    public NetworkClient build() {
        return this;
    }

    /** Makes the GET on a new thread and tells the listener on the main thread. */
    public void execute(JsonResponseListener listener) {
        // Created before the thread starts; posting to it runs the listener on the main thread,
        // whichever thread called execute.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                headers.forEach(connection::setRequestProperty);
                int status = connection.getResponseCode();
                // Integer division accepts any 2xx: 200 / 100 = 2 passes, while 404 / 100 = 4
                // becomes an error.
                if (status / 100 != 2) {
                    throw new Exception("HTTP status " + status);
                }
                // An empty body has no next() and a non-JSON one fails to parse: both are errors.
                JSONObject response = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                // Every failure, connection, status or parse, reaches the listener as a
                // NetworkError holding the exception's class and message.
                main.post(() -> listener.onError(new NetworkError(e.toString())));
            }
        }).start();
    }
}
