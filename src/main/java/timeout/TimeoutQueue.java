// Stand-in for Okio's AsyncTimeout.awaitTimeout (internal there), with only the member
// app.worker.BackgroundWorkerThread calls.
package timeout;

public final class TimeoutQueue {
    private TimeoutQueue() {
    }

    /**
     * Returns the next expired timeout. Nothing is ever queued here, so the queue is idle and hands
     * back its head, which ends the worker that drains it.
     */
    public static CompanionHolder awaitNext() {
        return CompanionHolder.access$getHead$cp();
    }
}
