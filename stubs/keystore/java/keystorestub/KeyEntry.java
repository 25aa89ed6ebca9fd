// Part of the stand-in for the device's "AndroidKeyStore" provider (see AndroidKeyStoreStub): one
// key of the in-memory keystore, with the limits its KeyGenParameterSpec set.
package keystorestub;

import android.security.keystore.KeyGenParameterSpec;

import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Date;

import javax.crypto.SecretKey;

final class KeyEntry {
    final String alias;
    final String algorithm;
    /** The real key material, used only inside this provider's ciphers. */
    final Key material;
    /** What callers get: a key without key material, as on a device. */
    final Key key;
    final PublicKey publicKey;
    final Certificate certificate;
    final int purposes;
    final String[] blockModes;
    final String[] paddings;
    final boolean randomizedEncryptionRequired;
    final Date created = new Date();

    private KeyEntry(KeyGenParameterSpec spec, String algorithm, Key material, PublicKey publicKey) {
        this.alias = spec.getKeystoreAlias();
        this.algorithm = algorithm;
        this.material = material;
        this.publicKey = publicKey;
        this.purposes = spec.getPurposes();
        this.blockModes = spec.getBlockModes();
        this.paddings = spec.getEncryptionPaddings();
        this.randomizedEncryptionRequired = spec.isRandomizedEncryptionRequired();
        if (material instanceof SecretKey) {
            this.key = new StubKeys.StubSecretKey(this);
            this.certificate = null;
        } else {
            this.key = new StubKeys.StubPrivateKey(this);
            this.certificate = new StubKeys.StubCertificate(publicKey);
        }
    }

    static KeyEntry secret(KeyGenParameterSpec spec, SecretKey material) {
        return new KeyEntry(spec, material.getAlgorithm(), material, null);
    }

    static KeyEntry pair(KeyGenParameterSpec spec, KeyPair pair) {
        PrivateKey privateKey = pair.getPrivate();
        return new KeyEntry(spec, privateKey.getAlgorithm(), privateKey, pair.getPublic());
    }
}
