// Part of a stand-in for androidx.security:security-crypto (not served by the registry), under the
// names the app imports, so the project's code can run here: the editor of EncryptedPreferences,
// which encrypts each key and value as it is put.
package secureprefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects changes for EncryptedPreferences: each put encrypts the key and the value and writes
 * them into the wrapped editor, and a null value becomes a remove. If clear was called, commit or
 * apply first drops every stored key that is not reserved and not changed in this edit, then
 * writes, then reports each changed key to every registered listener.
 */
public final class PrefsEditor implements SharedPreferences.Editor {
    private final EncryptedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private final List<String> changedKeys = new ArrayList<>();
    private boolean clearRequested;

    PrefsEditor(EncryptedPreferences prefs, SharedPreferences.Editor editor) {
        this.prefs = prefs;
        this.editor = editor;
    }

    private synchronized SharedPreferences.Editor put(String key, Object value) {
        if (value == null) {
            return remove(key);
        }
        String storedKey = prefs.encryptKey(key);
        editor.putString(storedKey, prefs.encryptValue(storedKey, value));
        changedKeys.add(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        return put(key, values == null ? null : new HashSet<>(values));
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        return put(key, value);
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        return put(key, value);
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public synchronized SharedPreferences.Editor remove(String key) {
        editor.remove(prefs.encryptKey(key));
        changedKeys.add(key);
        return this;
    }

    /** As with any editor, clearing happens first on commit, whatever order the calls came in. */
    @Override
    public synchronized SharedPreferences.Editor clear() {
        clearRequested = true;
        return this;
    }

    @Override
    public boolean commit() {
        List<String> keys = prepare();
        boolean written = editor.commit();
        notifyListeners(keys);
        return written;
    }

    @Override
    public void apply() {
        List<String> keys = prepare();
        editor.apply();
        notifyListeners(keys);
    }

    private synchronized List<String> prepare() {
        if (clearRequested) {
            clearRequested = false;
            Set<String> kept = new HashSet<>();
            for (String key : changedKeys) {
                kept.add(prefs.encryptKey(key));
            }
            for (String storedKey : prefs.store.getAll().keySet()) {
                if (!EncryptedPreferences.isReserved(storedKey) && !kept.contains(storedKey)) {
                    editor.remove(storedKey);
                }
            }
        }
        List<String> keys = new ArrayList<>(changedKeys);
        changedKeys.clear();
        return keys;
    }

    private void notifyListeners(List<String> keys) {
        for (SharedPreferences.OnSharedPreferenceChangeListener listener : prefs.listeners) {
            for (String key : keys) {
                listener.onSharedPreferenceChanged(prefs, key);
            }
        }
    }
}
