// Part of the stand-in for the device's "AndroidKeyStore" provider (see AndroidKeyStoreStub): the
// AES KeyGenerator and RSA KeyPairGenerator. They take a KeyGenParameterSpec, make the key with
// the JDK's own generators and store it under the spec's alias.
package keystorestub;

import android.security.keystore.KeyGenParameterSpec;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Keys are made by the JDK from the spec's alias, key size and RSA parameters alone. Unlike on a
 * device, a key that requires user authentication is generated here even with no secure lock
 * screen set up. A caller's SecureRandom drives the JDK generator itself; a device's keystore
 * would only mix it into its own randomness.
 */
final class StubKeyGenerators {
    private StubKeyGenerators() {
    }

    static KeyGenParameterSpec checkSpec(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException(
                    "Unsupported params class: " + (params == null ? null : params.getClass().getName())
                            + ". Supported: " + KeyGenParameterSpec.class.getName());
        }
        KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
        if (spec.getKeystoreAlias() == null || spec.getKeystoreAlias().isEmpty()) {
            throw new InvalidAlgorithmParameterException("Keystore alias is missing");
        }
        return spec;
    }

    static final class Aes extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private int keySize;
        private SecureRandom random;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("Cannot initialize without a "
                    + KeyGenParameterSpec.class.getName() + " parameter");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("Cannot initialize without a "
                    + KeyGenParameterSpec.class.getName() + " parameter");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            KeyGenParameterSpec checked = checkSpec(params);
            int size = checked.getKeySize() == -1 ? 128 : checked.getKeySize();
            if (size != 128 && size != 192 && size != 256) {
                throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + size);
            }
            spec = checked;
            keySize = size;
            this.random = random;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                if (random != null) {
                    generator.init(keySize, random);
                } else {
                    generator.init(keySize);
                }
                KeyEntry entry = KeyEntry.secret(spec, generator.generateKey());
                AndroidKeyStoreStub.ENTRIES.put(entry.alias, entry);
                return (SecretKey) entry.key;
            } catch (GeneralSecurityException e) {
                throw new ProviderException("Failed to generate key", e);
            }
        }
    }

    static final class Rsa extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new IllegalArgumentException(KeyGenParameterSpec.class.getName() + " required"
                    + " to initialize this KeyPairGenerator");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = checkSpec(params);
            this.random = random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                AlgorithmParameterSpec rsa = spec.getAlgorithmParameterSpec();
                if (!(rsa instanceof RSAKeyGenParameterSpec)) {
                    int size = spec.getKeySize() == -1 ? 2048 : spec.getKeySize();
                    rsa = new RSAKeyGenParameterSpec(size, RSAKeyGenParameterSpec.F4);
                }
                if (random != null) {
                    generator.initialize(rsa, random);
                } else {
                    generator.initialize(rsa);
                }
                KeyPair pair = generator.generateKeyPair();
                KeyEntry entry = KeyEntry.pair(spec, pair);
                AndroidKeyStoreStub.ENTRIES.put(entry.alias, entry);
                return new KeyPair(entry.publicKey, (java.security.PrivateKey) entry.key);
            } catch (GeneralSecurityException e) {
                throw new ProviderException("Failed to generate key pair", e);
            }
        }
    }
}
