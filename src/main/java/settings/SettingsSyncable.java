package settings;

/**
 * A settings page whose fingerprint switch is brought back in line with the stored association.
 */
public interface SettingsSyncable {
    void refreshTouchIdState();
}
