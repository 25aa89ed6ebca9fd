package storage;

/**
 * Runs work while the event store's lock is held.
 */
public interface StoreGuard {
}
