/*
 * Declares a one-method source of long timestamps, so callers can swap how the time is read.
 */
package app.time;

public interface TimestampSource {
    long getTimestamp();
}
