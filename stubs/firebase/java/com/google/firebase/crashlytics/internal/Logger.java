// A stand-in for Crashlytics' internal Logger, the shared logger: public in the served library,
// but Crashlytics stays off the build (see FirebaseCrashlytics.java).
package com.google.firebase.crashlytics.internal;

public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }
}
