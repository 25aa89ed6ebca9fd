// A stand-in for EventBus 2.4's PendingPost, package-private in the library on the build; kept here
// under MultiTypeHolder's name so it does not clash with the real class.
package queue;

/**
 * Node of a singly linked queue.
 */
public class QueueNode {
    public QueueNode next;
}
