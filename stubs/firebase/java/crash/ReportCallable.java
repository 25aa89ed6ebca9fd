// A stand-in for the report job that Crashlytics' CrashlyticsController queues on its background
// worker, an unnamed class in the library, under the name MultiTypeHolder uses. Crashlytics is off
// the build (see FirebaseCrashlytics.java). The constructor takes the job's kind, owner and
// collection switch; the stand-in's job does nothing.
package crash;

import java.util.concurrent.Callable;

public class ReportCallable implements Callable<Object> {
    public ReportCallable(int kind, Object owner, Boolean enabled) {
    }

    @Override
    public Object call() {
        return null;
    }
}
