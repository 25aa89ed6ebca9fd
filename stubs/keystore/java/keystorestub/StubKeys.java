// Part of the stand-in for the device's "AndroidKeyStore" provider (see AndroidKeyStoreStub): the
// key and certificate objects it hands out. Like a device's keystore keys, the secret and private
// keys expose no key material, so only this provider's ciphers can use them.
package keystorestub;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import javax.crypto.SecretKey;

final class StubKeys {
    private StubKeys() {
    }

    interface StubKey {
        KeyEntry entry();
    }

    /** The shared body of the secret and private keys: their entry, and no key material. */
    abstract static class StubKeyBase implements Key, StubKey {
        private static final long serialVersionUID = 1L;
        private final transient KeyEntry entry;

        StubKeyBase(KeyEntry entry) {
            this.entry = entry;
        }

        @Override
        public KeyEntry entry() {
            return entry;
        }

        @Override
        public String getAlgorithm() {
            return entry.algorithm;
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    static final class StubSecretKey extends StubKeyBase implements SecretKey {
        private static final long serialVersionUID = 1L;

        StubSecretKey(KeyEntry entry) {
            super(entry);
        }
    }

    static final class StubPrivateKey extends StubKeyBase implements PrivateKey {
        private static final long serialVersionUID = 1L;

        StubPrivateKey(KeyEntry entry) {
            super(entry);
        }
    }

    /** Carries the public key only; it has no encoding and cannot be verified. */
    static final class StubCertificate extends Certificate {
        private static final long serialVersionUID = 1L;
        private final PublicKey publicKey;

        StubCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public byte[] getEncoded() throws CertificateEncodingException {
            throw new CertificateEncodingException("stand-in certificate has no encoding");
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            throw new SignatureException("stand-in certificate cannot be verified");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            throw new SignatureException("stand-in certificate cannot be verified");
        }

        @Override
        public boolean equals(Object other) {
            return this == other;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public String toString() {
            return "Stand-in certificate for " + publicKey.getAlgorithm() + " public key";
        }
    }
}
