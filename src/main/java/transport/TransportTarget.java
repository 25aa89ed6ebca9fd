package transport;

/**
 * Destination an event batch is loaded for.
 */
public class TransportTarget {
}
