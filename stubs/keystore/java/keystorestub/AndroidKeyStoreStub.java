// A stand-in for the device's "AndroidKeyStore" JCA provider (and for the "AndroidOpenSSL" name
// that TouchIdUtil asks for), so the project's code can run here under Robolectric, which has
// neither. Keys live in this process's memory only. Installed by tests and the start command,
// never by the app.
package keystorestub;

import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class AndroidKeyStoreStub {
    public static final String NAME = "AndroidKeyStore";
    static final String OPENSSL_NAME = "AndroidOpenSSL";

    /** The keystore's contents by alias, shared by every KeyStore instance of this provider. */
    static final Map<String, KeyEntry> ENTRIES = new ConcurrentHashMap<>();

    private AndroidKeyStoreStub() {
    }

    /**
     * Adds the providers unless they are already there. "AndroidKeyStore" goes just above
     * BouncyCastle, as on a device, so that its ciphers get the keystore's keys before BC tries
     * (and fails on) them; other providers decline those keys, as they have no key material.
     */
    public static synchronized void install() {
        if (!(Security.getProvider(NAME) instanceof KeyStoreProvider)) {
            Security.removeProvider(NAME);
            int bc = -1;
            Provider[] providers = Security.getProviders();
            for (int i = 0; i < providers.length; i++) {
                if ("BC".equals(providers[i].getName())) {
                    bc = i;
                    break;
                }
            }
            if (bc >= 0) {
                Security.insertProviderAt(new KeyStoreProvider(), bc + 1); // 1-based: BC's place
            } else {
                Security.addProvider(new KeyStoreProvider());
            }
        }
        Provider openssl = Security.getProvider(OPENSSL_NAME);
        if (openssl == null || (!(openssl instanceof OpenSslProvider)
                && openssl.getClass().getName().equals(OpenSslProvider.class.getName()))) {
            Security.removeProvider(OPENSSL_NAME);
            Security.addProvider(new OpenSslProvider());
        }
    }

    static final class KeyStoreProvider extends Provider {
        private static final long serialVersionUID = 1L;

        KeyStoreProvider() {
            super(NAME, "1.0", "In-memory stand-in for the Android Keystore");
            putService(new StubService(this, "KeyStore", NAME, StubKeyStoreSpi.class, StubKeyStoreSpi::new, false));
            putService(new StubService(this, "KeyGenerator", "AES", StubKeyGenerators.Aes.class,
                    StubKeyGenerators.Aes::new, false));
            putService(new StubService(this, "KeyPairGenerator", "RSA", StubKeyGenerators.Rsa.class,
                    StubKeyGenerators.Rsa::new, false));
            for (String transformation : new String[] {
                    "AES/CBC/PKCS7Padding", "AES/GCM/NoPadding", "RSA/ECB/PKCS1Padding"}) {
                putService(new StubService(this, "Cipher", transformation, StubCipherSpi.class,
                        () -> new StubCipherSpi(transformation), true));
            }
        }
    }

    /** The device's default provider name for public-key ciphers; only what TouchIdUtil uses. */
    static final class OpenSslProvider extends Provider {
        private static final long serialVersionUID = 1L;

        OpenSslProvider() {
            super(OPENSSL_NAME, "1.0", "Stand-in: RSA/ECB/PKCS1Padding through the JDK");
            putService(new StubService(this, "Cipher", "RSA/ECB/PKCS1Padding", StubCipherSpi.class,
                    () -> new StubCipherSpi("RSA/ECB/PKCS1Padding"), false));
        }
    }

    /** Makes its implementation directly, so no class loading by name is involved. */
    private static final class StubService extends Provider.Service {
        private final Supplier<Object> factory;
        private final boolean keystoreKeysOnly;

        StubService(Provider provider, String type, String algorithm, Class<?> implementation,
                Supplier<Object> factory, boolean keystoreKeysOnly) {
            super(provider, type, algorithm, implementation.getName(), null, null);
            this.factory = factory;
            this.keystoreKeysOnly = keystoreKeysOnly;
        }

        @Override
        public Object newInstance(Object constructorParameter) {
            return factory.get();
        }

        @Override
        public boolean supportsParameter(Object parameter) {
            return !keystoreKeysOnly || parameter instanceof StubKeys.StubKey;
        }
    }

}
