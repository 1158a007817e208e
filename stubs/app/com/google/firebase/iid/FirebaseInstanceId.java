// Stand-in for Firebase Instance ID: getToken() is the push token, made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        // A fresh object each call, where Firebase returns the default app's instance.
        return new FirebaseInstanceId();
    }

    public String getToken() {
        // Never null and issued by no server, while Firebase's getToken gives a server-issued
        // token, or null before one is ready.
        return TOKEN;
    }
}
