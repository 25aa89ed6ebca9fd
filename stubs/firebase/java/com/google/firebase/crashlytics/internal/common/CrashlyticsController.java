// A stand-in for Crashlytics' internal CrashlyticsController (the registry does not serve
// Crashlytics); only its background worker is reached from outside.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsController {
    public CrashlyticsBackgroundWorker worker;
}
