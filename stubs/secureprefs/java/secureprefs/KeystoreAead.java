// Part of a stand-in for androidx.security:security-crypto (not served by the registry), so the
// project's code can run here: a Tink Aead over the Android keystore's master key (AES/GCM, the
// IV chosen by the keystore and stored before the ciphertext). It wraps the preference keysets.
package secureprefs;

import com.google.crypto.tink.Aead;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

final class KeystoreAead implements Aead {
    private static final int IV_SIZE = 12;
    private static final int TAG_BITS = 128;

    private final SecretKey key;

    KeystoreAead(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key found = keyStore.getKey(alias, null);
        if (!(found instanceof SecretKey)) {
            throw new KeyStoreException("No master key under alias " + alias);
        }
        key = (SecretKey) found;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        byte[] sealed = cipher.doFinal(plaintext);
        byte[] iv = cipher.getIV();
        if (iv == null || iv.length != IV_SIZE) {
            throw new GeneralSecurityException("Unexpected IV from the keystore");
        }
        byte[] out = new byte[IV_SIZE + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(sealed, 0, out, IV_SIZE, sealed.length);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (ciphertext.length < IV_SIZE + TAG_BITS / 8) {
            throw new GeneralSecurityException("Ciphertext too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, ciphertext, 0, IV_SIZE));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher.doFinal(ciphertext, IV_SIZE, ciphertext.length - IV_SIZE);
    }
}
