// A stand-in for the report job that Crashlytics' CrashlyticsController queues on its background
// worker, an unnamed class in the library (the registry does not serve Crashlytics), under the name
// MultiTypeHolder uses; kind picks the job, owner and enabled are its input.
package crash;

import java.util.concurrent.Callable;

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
