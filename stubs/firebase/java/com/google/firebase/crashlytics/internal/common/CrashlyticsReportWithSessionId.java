// A stand-in for Crashlytics' internal CrashlyticsReportWithSessionId (the registry does not serve
// Crashlytics): the outcome of a crash-report job.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsReportWithSessionId {
}
