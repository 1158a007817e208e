// Stand-in for Firebase Analytics: each event and its params go to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // A fresh object each call, where Firebase hands back one shared instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        // Firebase would queue the event for upload; here it is only logged.
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
