// A stand-in for Crashlytics' internal CrashlyticsReportWithSessionId, the outcome of a crash-report
// job: public in the served library, but Crashlytics stays off the build (see
// FirebaseCrashlytics.java).
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsReportWithSessionId {
}
