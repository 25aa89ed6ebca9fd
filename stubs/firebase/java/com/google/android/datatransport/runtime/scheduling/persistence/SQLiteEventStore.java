// A stand-in for the transport runtime's SQLiteEventStore (the registry does not serve it), with
// only the members the project's code calls: running a function in a transaction, and running work
// under the store's lock.
package com.google.android.datatransport.runtime.scheduling.persistence;

import guard.GuardedTask;

import registry.EventSchemaRegistry;
import storage.StoreGuard;

public class SQLiteEventStore implements EventSchemaRegistry, StoreGuard {
    public Object u(Object function) {
        return null;
    }

    public <T> T A(GuardedTask<T> task) {
        return task.execute();
    }
}
