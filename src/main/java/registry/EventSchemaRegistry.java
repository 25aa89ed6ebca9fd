package registry;

/**
 * Event store whose stale events are cleaned up before an upload.
 */
public interface EventSchemaRegistry {
}
