// Part of a stand-in for androidx.security:security-crypto (not served by the registry), under the
// names the app imports, so the project's code can run here: the master key, an AES-256 GCM key
// kept in the Android keystore, which wraps the keysets that encrypt the preferences.
package secureprefs;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

public final class MasterKeyHolder {
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";

    /** The master key's spec (the app reads this field under the name keyAlias). */
    public static final KeyGenParameterSpec keyAlias = new KeyGenParameterSpec.Builder(
            "_secureprefs_master_key_", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    private MasterKeyHolder() {
    }

    /** Creates the key in the Android keystore if it is not there yet, and returns its alias. */
    public static synchronized String getAlias(KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {
        String alias = spec.getKeystoreAlias();
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);
        if (!keyStore.containsAlias(alias)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);
            generator.init(spec);
            generator.generateKey();
        }
        return alias;
    }
}
