// Stand-in for Okio's AsyncTimeout queue head (its accessors are synthetic there), with only the
// members app.worker.BackgroundWorkerThread calls.
package timeout;

/**
 * A timeout that app.worker.BackgroundWorkerThread (mode 1) takes from the TimeoutQueue, and the
 * queue's head: the worker ends when the queue hands back the head itself.
 */
public class CompanionHolder {
    private static CompanionHolder head;

    public static CompanionHolder access$getHead$cp() {
        return head;
    }

    public static void access$setHead$cp(CompanionHolder value) {
        head = value;
    }

    /**
     * Called once the timeout has expired.
     */
    public void timedOut() {
    }
}
