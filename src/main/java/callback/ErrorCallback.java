package callback;

/**
 * Told once a scheduled piece of work has finished; the exception is null on success.
 */
public interface ErrorCallback {
    void onFinished(Exception e);
}
