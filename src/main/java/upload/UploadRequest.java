package upload;

/**
 * Batch of events to upload for one destination.
 */
public class UploadRequest {
}
