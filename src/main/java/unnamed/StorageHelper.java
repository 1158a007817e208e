/*
 * Keeps the context passed to its constructor in a final field and offers no methods.
 */
package unnamed;

import android.content.Context;

/** Holds the application context for storage work; MainActivity only creates it. */
public class StorageHelper {

    private final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }
}
