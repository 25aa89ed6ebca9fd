package helpers;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import guard.GuardedTask;

import upload.UploadRequest;

/**
 * Queues an upload retry in the event store while offline.
 */
public class ContextCompatHelper implements GuardedTask<Object> {
    public final int attempt;
    public final Uploader uploader;
    public final UploadRequest request;

    public ContextCompatHelper(int attempt, Uploader uploader, UploadRequest request) {
        this.attempt = attempt;
        this.uploader = uploader;
        this.request = request;
    }

    @Override
    public Object execute() {
        return null;
    }
}
