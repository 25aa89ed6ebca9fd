// A stand-in for Firebase Analytics' FirebaseAnalytics, so the project's code can run here. The
// registry serves firebase-analytics (24.0.0 among others; this class is in its dependency
// play-services-measurement-api), but the library does its work only with a Firebase project's
// settings and Google's servers (the events go there), which can't be had here; so it stays off
// the build and this stands in. It records nothing and sends nothing, so switching collection
// changes nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }
}
