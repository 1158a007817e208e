/*
 * A thin wrapper over the default SharedPreferences, with neverRateKey as its one named key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Flags kept in the app's default SharedPreferences, so they outlive a restart. */
public class AppPreferences {

    /** Set once the user asks never to be shown the rate dialog again. */
    public final String neverRateKey = "never_rate";
    /**
     * Fetched once in the constructor; every read and write goes through it.
     */
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, yet getBoolean sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
