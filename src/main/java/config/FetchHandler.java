package config;

import android.content.SharedPreferences;

/**
 * Remote-config fetch state: the retry intervals and the metadata the fetch status is written to.
 */
public class FetchHandler {
    public static long[] intervals;
    public Metadata metadata;

    public static class Metadata {
        public final Object lock = new Object();
        public SharedPreferences preferences;
    }
}
