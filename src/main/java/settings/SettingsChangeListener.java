package settings;

/**
 * Marks the activity hosting the settings page; the fingerprint dialog resyncs the settings switch
 * only over such a host.
 */
public interface SettingsChangeListener {
}
