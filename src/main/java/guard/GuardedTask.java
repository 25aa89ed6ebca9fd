package guard;

/**
 * Work run while a store's lock is held.
 */
public interface GuardedTask<T> {
    T execute();
}
