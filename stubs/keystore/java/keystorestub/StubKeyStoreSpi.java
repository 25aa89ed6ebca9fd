// Part of the stand-in for the device's "AndroidKeyStore" provider (see AndroidKeyStoreStub): the
// KeyStore of type "AndroidKeyStore", kept in memory. Keys enter it only through this provider's
// KeyGenerator and KeyPairGenerator, as the app's code makes them.
package keystorestub;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

import javax.crypto.SecretKey;

final class StubKeyStoreSpi extends KeyStoreSpi {

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new IllegalArgumentException("InputStream not supported");
        }
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream");
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        KeyEntry entry = AndroidKeyStoreStub.ENTRIES.get(alias);
        return entry == null ? null : entry.key;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Certificate certificate = engineGetCertificate(alias);
        return certificate == null ? null : new Certificate[] {certificate};
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        KeyEntry entry = AndroidKeyStoreStub.ENTRIES.get(alias);
        return entry == null ? null : entry.certificate;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        KeyEntry entry = AndroidKeyStoreStub.ENTRIES.get(alias);
        return entry == null ? null : new Date(entry.created.getTime());
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
        KeyEntry entry = AndroidKeyStoreStub.ENTRIES.get(alias);
        if (entry == null) {
            return null;
        }
        if (entry.key instanceof SecretKey) {
            return new KeyStore.SecretKeyEntry((SecretKey) entry.key);
        }
        return new KeyStore.PrivateKeyEntry((PrivateKey) entry.key, new Certificate[] {entry.certificate});
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        throw new KeyStoreException("Importing keys is not supported by this stand-in");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Importing keys is not supported by this stand-in");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Importing certificates is not supported by this stand-in");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        AndroidKeyStoreStub.ENTRIES.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(new ArrayList<>(AndroidKeyStoreStub.ENTRIES.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return AndroidKeyStoreStub.ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return AndroidKeyStoreStub.ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return AndroidKeyStoreStub.ENTRIES.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, KeyEntry> entry : AndroidKeyStoreStub.ENTRIES.entrySet()) {
            if (entry.getValue().certificate != null && entry.getValue().certificate.equals(cert)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
