// A stand-in for Firebase Crashlytics' FirebaseCrashlytics, so the project's code can run here.
// The registry serves firebase-crashlytics (19.3.0, an AAR), but the library does its work only
// with a Firebase project's settings (getInstance() needs a FirebaseApp made from them) and
// Google's servers (the reports go there), which can't be had here; so it stays off the build and
// this stands in. It collects and sends nothing, so switching collection changes nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
