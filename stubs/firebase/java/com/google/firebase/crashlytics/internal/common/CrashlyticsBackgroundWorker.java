// A stand-in for Crashlytics' internal CrashlyticsBackgroundWorker (the registry does not serve
// Crashlytics): the queue crash-report jobs are submitted to.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public class CrashlyticsBackgroundWorker {
    public Task<?> submitTask(Callable<?> callable) {
        return null;
    }
}
