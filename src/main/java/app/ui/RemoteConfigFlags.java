package app.ui;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class PasswordStrengthChecker {

	/**
	 * Remote Config boolean for the key: the activated value first, then the default; a value
	 * that is no boolean, or none at all, gives false.
	 */
	public static boolean isPasswordAccepted( String input ) {

		return FirebaseRemoteConfig.getInstance().getBoolean( input );
	}

}
