/*
 * Handles fingerprint login: an AES key in the Android keystore that needs user authentication
 * backs the cipher handed to the fingerprint dialog, and a separate RSA key pair encrypts the
 * company name, user name and password kept as preferences. Both keys are created only when their
 * alias is missing, so the save methods call createLoginKey before encrypt. saveCredentials stores
 * the names only before an association exists, savePassword stores the password, and
 * isAssociationValid compares the stored user name with the current one. Association and dialog
 * flags live in default shared preferences, while encrypted values and the base URL go through
 * SessionManager.
 */
package com.ixnerex.polaris.touchId.util;

import app.SessionManager;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.inject.Inject;

import lombok.SneakyThrows;

public class TouchIdUtil {
	/**
	 * Limits recovery from an invalidated fingerprint key to one rebuild per instance; nothing
	 * here sets it back to true, so after that recovery a later invalidation makes
	 * createFingerprintCipher return null.
	 */
	public boolean canRetry = true;
	public KeyPairGenerator keyPairGenerator;
	public KeyGenerator keyGenerator;

    @Inject
	public TouchIdUtil(){}

	/**
	 * Returns an AES/CBC/PKCS7 cipher initialised for encryption with "FingerPrintKey", generating
	 * that key first when absent; because the key requires user authentication, the cipher still
	 * has to be authorised by a fingerprint before it can be used.
	 */
	public final Cipher createFingerprintCipher() throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
			NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {

		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        Cipher cipher = null;
		// The AndroidKeyStore must be loaded, with a null parameter, before containsAlias or
		// getKey can be called.
		keyStore.load(null);
		if (!keyStore.containsAlias("FingerPrintKey")){
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("FingerPrintKey",
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
			keyGenerator.init(builder.build());
			keyGenerator.generateKey();
		}


		Cipher defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
				+ KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

		SecretKey key = (SecretKey) keyStore.getKey("FingerPrintKey", null);
		try{
			// For keys that require user authentication, init throws
			// KeyPermanentlyInvalidatedException typically after new fingerprints are enrolled or
			// the secure lock screen is turned off.
			defaultCipher.init(Cipher.ENCRYPT_MODE, key);
			cipher = defaultCipher;
		}catch (KeyPermanentlyInvalidatedException e){
			// The key is no longer usable; drop it and try once with a fresh one
			keyStore.deleteEntry("FingerPrintKey");
			// The alias was just deleted, so the recursive call generates a new key; canRetry is
			// cleared only after it returns, and without a retry the method returns null.
			if (canRetry){
				cipher = createFingerprintCipher();
				canRetry = false;
			}
		}
		return cipher;
	}

    @SneakyThrows
    public final void createLoginKey(){
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

		keyStore.load(null);
		if (!keyStore.containsAlias("LoginKey")){

			keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

			// Set the alias of the entry in Android KeyStore where the key will appear and the constrains (purposes) in the constructor of the Builder
			keyPairGenerator.initialize(new KeyGenParameterSpec.Builder("LoginKey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
					.build());

			keyPairGenerator.generateKeyPair();
		}
    }

	@SneakyThrows
	public static String encrypt(String plainText){
		String encryptedText = "";
		if (!TextUtils.isEmpty(plainText)) {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("LoginKey", null);
			RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

			// Only the public key is needed here, so encryption runs in the AndroidOpenSSL
			// provider on the key taken from the entry's certificate.
			Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
			inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);

			byte[] vals = inputCipher.doFinal(plainText.getBytes("UTF-8"));
			encryptedText = Base64.encodeToString(vals, Base64.DEFAULT);
		}
		return encryptedText;
	}

	@SneakyThrows
	public static String decrypt(String encryptedText){
		String decryptedText = "";
		if (!TextUtils.isEmpty(encryptedText)) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("LoginKey", null);

            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            byte [] bytes = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decryptedBytes = output.doFinal(bytes);
            decryptedText = new String(decryptedBytes, 0,
                    decryptedBytes.length, "UTF-8");

        }

		return decryptedText;
	}

	/**
	 * Writes both encrypted names only while fingerprint login is usable and no association is
	 * stored, so once associated the saved company and user stay fixed.
	 */
	public final void saveCredentials(final String companyName, final String userName){
		if (isTouchIdAvailable() && !isTouchIdAssociated()){
			createLoginKey();
			String encryptedCompanyName = encrypt(companyName);
			String encryptedUserName = encrypt(userName);
			SessionManager.writePref("Encrypted_CompanyName", encryptedCompanyName);
			SessionManager.writePref("Encrypted_UserName", encryptedUserName);
		}
	}

	/**
	 * Without an association the password is always saved when fingerprint login is usable; with
	 * one, for example stored user "amy" and password "old", a login as "amy" with "new" saves it,
	 * while "old" again or another user returns early.
	 */
	public final void savePassword(final String companyName, final String userName, final String password){
		if (isTouchIdAvailable()){
			if (isTouchIdAssociated()){
				String storedCompanyName = decrypt(SessionManager.readPref("Encrypted_CompanyName"));
				String storedUserName = decrypt(SessionManager.readPref("Encrypted_UserName"));
				String storedPassword = decrypt(SessionManager.readPref("Encrypted_Password"));

				// Only an associated account whose password changed gets the new password stored
				if (storedCompanyName.isEmpty() || !storedCompanyName.equals(companyName)
						|| storedUserName.isEmpty() || !storedUserName.equals(userName)
						|| storedPassword.isEmpty() || storedPassword.equals(password)){
					return;
				}
			}
			// Reached either without an association or after the checks above pass; createLoginKey
			// does nothing when the key pair already exists.
			createLoginKey();
			String encryptedPassword = encrypt(password);
			SessionManager.writePref("Encrypted_Password", encryptedPassword);
		}
	}

	/**
	 * True only when both system services exist, fingerprint hardware is present, the lock screen
	 * is secure and at least one fingerprint is enrolled; the null test runs first so the later
	 * calls never hit a missing service.
	 */
	public static boolean isTouchIdAvailable() {
		Context context = PolarisApp.getAppContext();
		KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
		FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);

		return !(fingerprintManager == null || keyguardManager == null)
						&& fingerprintManager.isHardwareDetected()
						&& keyguardManager.isKeyguardSecure()
						&& fingerprintManager.hasEnrolledFingerprints();
	}

	/**
	 * Both flag readers default to false when the preference has never been written.
	 */
	public static boolean isTouchIdAssociated(){
		return PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).getBoolean("TouchIdAssociation", false);
	}

	public static boolean isTouchIdDialogShown(){
		return PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).getBoolean("TouchIdDialog", false);
	}

	/**
	 * apply writes the flag asynchronously, so a read right after still sees the new value in
	 * memory.
	 */
	public static void setTouchIdDialogShown(boolean dialogShown){
		PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).edit().putBoolean("TouchIdDialog", dialogShown).apply();
	}

	public static void setTouchIdAssociation(boolean touchIdAssociated){
		PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).edit().putBoolean("TouchIdAssociation", touchIdAssociated).apply();
	}

	/**
	 * Valid when no encrypted user name is stored, or when it decrypts to the plain "UserName"
	 * preference; for example an encrypted "amy" with "UserName" set to "bob" returns false.
	 */
	public static boolean isAssociationValid() {
		boolean isValid = false;

		String encryptedUserName = SessionManager.readPref("Encrypted_UserName");
		String userName = SessionManager.readPref("UserName");

		if (encryptedUserName.isEmpty()) {
			isValid = true;
		} else {
			String decryptedUsername = decrypt(encryptedUserName);
			if (decryptedUsername.equals(userName)){
				isValid = true;
			}
		}

		return isValid;
	}

	/**
	 * Copies the saved base URL into both the session preference and ServiceUrls.baseUrl so later
	 * requests use it; a missing value yields "".
	 */
	public static void restoreBaseUrl(){
		String baseUrl = PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).getString("TouchIdBaseUrl", "");
		SessionManager.writePref("BaseUrl", baseUrl);
		ServiceUrls.baseUrl = baseUrl;

		if (!PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).getBoolean("TouchIdSamalAssociation", false)) {
			// Without a SAML association stored for touch ID, SAML login is switched off.
			PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).edit()
			.putBoolean("saml", false).commit();
		}
	}

	/**
	 * Hands the cipher and MainActivity to the dialog through its public fields before show, and
	 * adds it through the given activity's fragment manager under the fragment's class name as
	 * tag.
	 */
	public static void showAuthenticationDialog(Activity activity, Cipher cipher, MainActivity mainActivity) {
		final TouchIdAuthenticationDialogFragment authDialogFragment = new TouchIdAuthenticationDialogFragment();
        authDialogFragment.cipher = cipher;
        authDialogFragment.mainActivity = mainActivity;

		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		authDialogFragment.show(transaction, "com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment");
	}
}
