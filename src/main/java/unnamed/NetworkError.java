/*
 * Carries a failure message from NetworkClient; toString returns it unchanged, so string
 * concatenation shows it.
 */
package unnamed;

/** Why a request failed: refused connection, non-2xx status or a body that is not JSON. */
public class NetworkError {
    private final String message;

    public NetworkError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
