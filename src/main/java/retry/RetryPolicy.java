package retry;

/**
 * Schedules later upload attempts.
 */
public interface RetryPolicy {
}
