package app.login.async;

import helpers.ContextCompatHelper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;
import com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper;

import java.util.Map;

import registry.EventSchemaRegistry;
import retry.RetryCallback;
import retry.RetryPolicy;
import storage.EventStoreException;
import storage.StoreGuard;
import tasks.EventStoreQuery;
import upload.UploadRequest;

/**
 * One Runnable for three jobs. Each constructor sets the opcode and decides what task, target,
 * data and requestId hold, and run() casts them back on that basis.
 */
public final class SettingsDispatchTask implements Runnable {
    public final int requestId;
    public final int opcode;
    public final Object task;
    public final Object target;
    public final Object data;

    /**
     * Opcode 2: requestId holds the upload attempt number, and task holds the runnable that runs
     * when the work is done.
     */
    public SettingsDispatchTask(Uploader uploader, UploadRequest request, int attempt, Runnable runnable) {
        opcode = 2;

        target = uploader;
        data = request;
        requestId = attempt;
        task = runnable;
    }

    public SettingsDispatchTask(AsynchronousLoginHelper asynchronousLoginHelper, int requestId, Handler handler, Map data) {
        opcode = 0;

        task = asynchronousLoginHelper;
        this.requestId = requestId;
        target = handler;
        this.data = data;
    }

    public SettingsDispatchTask(AsynchronousSettingsHelper asynchronousSettingsHelper, int requestId, Handler handler, Map map) {
        opcode = 1;

        task = asynchronousSettingsHelper;
        this.requestId = requestId;
        target = handler;
        data = map;
    }

    @Override
    public final void run() {
        switch (opcode) {
            // The casts rely on the field types the matching constructor stored, and a mismatch
            // throws ClassCastException.
            case 0:
                ((AsynchronousLoginHelper) task).delegate.getHomeSummary(requestId, (Handler) target, (Map) data);
                break;
            case 1:
                ((AsynchronousSettingsHelper)task).settingsHelper.applySettings(requestId, (Handler) target, (Map) data);
                break;
            default:
                Uploader uploader = (Uploader) target;
                UploadRequest request = (UploadRequest) data;
                int attempt = requestId;
                Runnable runnable = (Runnable) task;

                try {
                    StoreGuard guard = uploader.f;
                    EventSchemaRegistry registry = uploader.c;
                    EventStoreQuery query = new EventStoreQuery(registry);
                    ((SQLiteEventStore) guard).A(query);
                    // A null result means there is no active network, which takes the offline
                    // branch.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager)uploader.a.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // When connected, the upload runs now with the current attempt number.
                        uploader.a(request, attempt);
                    } else {
                        // No network: queue the retry through the store
                        StoreGuard retryGuard = uploader.f;
                        ContextCompatHelper retryTask = new ContextCompatHelper(attempt, uploader, request);
                        ((SQLiteEventStore) retryGuard).A(retryTask);
                    }
                } catch (EventStoreException e) {
                    RetryPolicy retryPolicy = uploader.d;
                    // A store failure reschedules the request with the next attempt number, for
                    // example attempt 2 is retried as 3.
                    attempt += 1;
                    ((RetryCallback) retryPolicy).schedule(request, attempt);
                } finally {
                    // This always runs, whether the request was uploaded, queued offline or
                    // rescheduled, and even if one of those paths throws.
                    runnable.run();
                }
                break;
        }
    }
}
