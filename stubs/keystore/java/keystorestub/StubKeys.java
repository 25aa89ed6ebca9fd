// Part of the stand-in for the device's "AndroidKeyStore" provider (see AndroidKeyStoreStub): the
// key and certificate objects it hands out. Like a device's keystore keys, the secret and private
// keys expose no key material, so only this provider's ciphers can use them.
package keystorestub;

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

    static final class StubSecretKey implements SecretKey, StubKey {
        private static final long serialVersionUID = 1L;
        private final transient KeyEntry entry;

        StubSecretKey(KeyEntry entry) {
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

    static final class StubPrivateKey implements PrivateKey, StubKey {
        private static final long serialVersionUID = 1L;
        private final transient KeyEntry entry;

        StubPrivateKey(KeyEntry entry) {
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
