// Part of the stand-in for the device's "AndroidKeyStore" provider (see AndroidKeyStoreStub): the
// ciphers for its keys. Each checks the key against the limits its KeyGenParameterSpec set, then
// hands the work to the JDK's SunJCE cipher ("PKCS7Padding" is SunJCE's "PKCS5Padding").
package keystorestub;

import android.security.keystore.KeyProperties;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Before handing the work to SunJCE, the cipher checks a keystore key's algorithm, purpose, block
 * mode, padding and the caller-IV rule. Unlike a device's keystore, it never checks the key's
 * user-authentication requirement or its validity dates. On a device, using such a key fails until
 * the user authenticates, and fails outside those dates. Here the key encrypts and decrypts
 * regardless.
 */
final class StubCipherSpi extends CipherSpi {
    private final String algorithm;
    private final String mode;
    private final String padding;
    private Cipher delegate;

    StubCipherSpi(String transformation) {
        String[] parts = transformation.split("/");
        algorithm = parts[0];
        mode = parts[1];
        padding = parts[2];
    }

    @Override
    protected void engineSetMode(String requested) throws NoSuchAlgorithmException {
        if (!mode.equalsIgnoreCase(requested)) {
            throw new NoSuchAlgorithmException("Unsupported mode: " + requested);
        }
    }

    @Override
    protected void engineSetPadding(String requested) throws NoSuchPaddingException {
        if (!padding.equalsIgnoreCase(requested)) {
            throw new NoSuchPaddingException("Unsupported padding: " + requested);
        }
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        Key material;
        try {
            material = checkKey(opmode, key, false);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e);
        }
        newDelegate().init(opmode, material, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        Key material = checkKey(opmode, key, params != null);
        newDelegate().init(opmode, material, params, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        Key material = checkKey(opmode, key, params != null);
        newDelegate().init(opmode, material, params, random);
    }

    /** Returns the key material to use, after the checks a device's keystore makes. */
    private Key checkKey(int opmode, Key key, boolean callerParameters)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (!(key instanceof StubKeys.StubKey)) {
            return key; // a key with its own material, e.g. an RSA public key
        }
        KeyEntry entry = ((StubKeys.StubKey) key).entry();
        if (!entry.algorithm.equalsIgnoreCase(algorithm)) {
            throw new InvalidKeyException("Unsupported key algorithm: " + entry.algorithm);
        }
        boolean encrypting = opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE;
        int purpose = encrypting ? KeyProperties.PURPOSE_ENCRYPT : KeyProperties.PURPOSE_DECRYPT;
        if ((entry.purposes & purpose) == 0) {
            throw new InvalidKeyException("Key not authorized for this purpose");
        }
        if ("AES".equalsIgnoreCase(algorithm) && !contains(entry.blockModes, mode)) {
            throw new InvalidKeyException("Incompatible block mode: " + mode);
        }
        if (!contains(entry.paddings, padding)) {
            throw new InvalidKeyException("Incompatible padding mode: " + padding);
        }
        if (encrypting && callerParameters && entry.randomizedEncryptionRequired
                && "AES".equalsIgnoreCase(algorithm)) {
            throw new InvalidAlgorithmParameterException("Caller-provided IV not permitted");
        }
        return entry.material;
    }

    private static boolean contains(String[] values, String value) {
        for (String candidate : values) {
            if (candidate.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private Cipher newDelegate() {
        String jdkPadding = "PKCS7Padding".equalsIgnoreCase(padding) ? "PKCS5Padding" : padding;
        try {
            delegate = Cipher.getInstance(algorithm + "/" + mode + "/" + jdkPadding, "SunJCE");
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
        return delegate;
    }

    private Cipher initialized() {
        if (delegate == null) {
            throw new IllegalStateException("Cipher not initialized");
        }
        return delegate;
    }

    @Override
    protected int engineGetBlockSize() {
        return "AES".equalsIgnoreCase(algorithm) ? 16 : 0;
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        return initialized().getOutputSize(inputLen);
    }

    @Override
    protected byte[] engineGetIV() {
        return delegate == null ? null : delegate.getIV();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return delegate == null ? null : delegate.getParameters();
    }

    @Override
    protected void engineUpdateAAD(byte[] src, int offset, int len) {
        initialized().updateAAD(src, offset, len);
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return initialized().update(input == null ? new byte[0] : input, inputOffset, inputLen);
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException {
        return initialized().update(input == null ? new byte[0] : input, inputOffset, inputLen, output,
                outputOffset);
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        return input == null ? initialized().doFinal() : initialized().doFinal(input, inputOffset, inputLen);
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return input == null ? initialized().doFinal(output, outputOffset)
                : initialized().doFinal(input, inputOffset, inputLen, output, outputOffset);
    }
}
