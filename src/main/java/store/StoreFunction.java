package store;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import transport.TransportTarget;

/**
 * Loads up to limit pending events of one target inside the store's transaction.
 */
public class StoreFunction {
    public final SQLiteEventStore store;
    public final TransportTarget target;
    public final int limit;
    public final boolean flag;

    public StoreFunction(SQLiteEventStore store, TransportTarget target, int limit, boolean flag) {
        this.store = store;
        this.target = target;
        this.limit = limit;
        this.flag = flag;
    }
}
