/*
 * A thread with one of two behaviours, fixed by its constructor. A grouped thread idles at lowest
 * priority until it is interrupted. A named thread keeps taking expired entries from TimeoutQueue
 * and firing their timeouts. In that second mode the queue is read under the CompanionHolder class
 * lock, and the thread ends only when awaitNext returns the current head, which it clears first.
 */
package app.worker;

import android.os.Process;

import timeout.CompanionHolder;
import timeout.TimeoutQueue;

public final class BackgroundWorkerThread extends Thread {
    /**
     * 0 for the idle grouped thread, 1 for the timeout loop; set at construction.
     */
    public final int mode;

    public BackgroundWorkerThread(String name, ThreadGroup group) {
        super(group, name);

        mode = 0;
    }

    public BackgroundWorkerThread(String name) {
        super(name);

        mode = 1;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                synchronized (this) {
                    while (true) {
                        try {
                            // A notify only loops back to wait; only an interrupt leaves the loop
                            // and ends the thread.
                            this.wait();
                        } catch (InterruptedException ignored) {
                            return;
                        }
                    }
                }
            default:
                while (true) {
                    try {
                        // awaitNext() may throw InterruptedException without declaring it
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        while (true) {
                            CompanionHolder expired;
                            synchronized (CompanionHolder.class) {
                                expired = TimeoutQueue.awaitNext();
                                // The head itself came back: clear it and end this thread
                                if (expired == CompanionHolder.access$getHead$cp()) {
                                    CompanionHolder.access$setHead$cp(null);
                                    return;
                                }
                            }
                            // A null result just loops to ask again. timedOut runs after the class
                            // lock is released, so the callback does not hold CompanionHolder
                            // locked.
                            if (expired != null) {
                                expired.timedOut();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
        }
    }
}
