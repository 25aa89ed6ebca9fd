// A stand-in for the transport runtime's SQLiteEventStore (the registry does not serve it), with
// only the member the project's code calls: running a function in a transaction.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class SQLiteEventStore {
    public Object u(Object function) {
        return null;
    }
}
