package tasks;

import guard.GuardedTask;

import registry.EventSchemaRegistry;

/**
 * Cleans up the event store before an upload.
 */
public class EventStoreQuery implements GuardedTask<Object> {
    public final EventSchemaRegistry registry;

    public EventStoreQuery(EventSchemaRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Object execute() {
        return null;
    }
}
