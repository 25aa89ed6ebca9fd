package storage;

/**
 * The event store could not be locked or used.
 */
public class EventStoreException extends RuntimeException {
}
