// A stand-in for Firebase Remote Config's FirebaseRemoteConfig (the registry does not serve Remote
// Config), so the project's code can run here. It keeps the defaults it is given and activates
// "fetched" values, which exist only when a run or test supplies them; it fetches nothing, so the
// settings it is given change nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    // How the real library reads a stored string as a boolean.
    private static final Pattern TRUE_PATTERN =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_PATTERN =
            Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    /** Values "fetched" but not yet activated; null when there are none. */
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Replaces all defaults; values are kept as strings, as the real library does. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults = toStrings(defaultsMap);
        return Tasks.forResult(null);
    }

    /** Activates the fetched values, if any; the result is true when new values were activated. */
    public synchronized Task<Boolean> fetchAndActivate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized boolean getBoolean(String key) {
        Boolean value = asBoolean(active.get(key));
        if (value == null) {
            value = asBoolean(defaults.get(key));
        }
        return value != null && value;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /**
     * Test and run hook: values that the next fetchAndActivate() activates, as if the server had
     * returned them. Nothing is fetched unless this is called.
     */
    public synchronized void setFetchedValuesForTesting(Map<String, ?> values) {
        fetched = toStrings(values);
    }

    private static Boolean asBoolean(String value) {
        if (value == null) {
            return null;
        }
        if (TRUE_PATTERN.matcher(value).matches()) {
            return true;
        }
        if (FALSE_PATTERN.matcher(value).matches()) {
            return false;
        }
        return null;
    }

    private static Map<String, String> toStrings(Map<String, ?> values) {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            strings.put(entry.getKey(),
                    value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
        }
        return strings;
    }
}
