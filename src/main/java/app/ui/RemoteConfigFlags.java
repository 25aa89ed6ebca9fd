package app.ui;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigFlags {

	/**
	 * Remote Config boolean for the key: the activated value first, then the default; a value
	 * that is no boolean, or none at all, gives false.
	 */
	public static boolean isEnabled( String key ) {

		return FirebaseRemoteConfig.getInstance().getBoolean( key );
	}

}
