package crash;

import java.util.concurrent.Callable;

/**
 * Report job queued on the controller's worker; kind picks the job, owner and enabled are its input.
 */
public class ReportCallable implements Callable<Object> {
    public final int kind;
    public final Object owner;
    public final Boolean enabled;

    public ReportCallable(int kind, Object owner, Boolean enabled) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public Object call() {
        return null;
    }
}
