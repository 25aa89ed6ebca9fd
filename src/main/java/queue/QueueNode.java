package queue;

/**
 * Node of a singly linked queue.
 */
public class QueueNode {
    public QueueNode next;
}
