package retry;

import upload.UploadRequest;

/**
 * Schedules an upload request for the given attempt.
 */
public interface RetryCallback extends RetryPolicy {
    void schedule(UploadRequest request, int attempt);
}
