// A stand-in for Crashlytics' internal CrashlyticsController; only its background worker is reached
// from outside. Crashlytics is off the build (see FirebaseCrashlytics.java); in the served 19.3.0
// the class is package-private and keeps its workers in a private field of another type.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsController {
    public CrashlyticsBackgroundWorker worker;
}
