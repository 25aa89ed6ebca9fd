package crash;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/**
 * Crash-report controller; only its worker queue is reached from outside.
 */
public class CrashController {
    public Worker worker;

    public static class Worker {
        public Task<?> submitTask(Callable<?> callable) {
            return null;
        }
    }
}
