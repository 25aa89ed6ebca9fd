// A stand-in for Crashlytics' internal Logger (the registry does not serve Crashlytics): the shared
// logger.
package com.google.firebase.crashlytics.internal;

public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }
}
