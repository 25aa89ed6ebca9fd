// A stand-in for Crashlytics' internal CrashlyticsBackgroundWorker: the queue crash-report jobs are
// submitted to. Crashlytics is off the build (see FirebaseCrashlytics.java); the served 19.3.0 has
// no class of this name (its workers are internal.concurrency.CrashlyticsWorker).
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public class CrashlyticsBackgroundWorker {
    public Task<?> submitTask(Callable<?> callable) {
        return null;
    }
}
