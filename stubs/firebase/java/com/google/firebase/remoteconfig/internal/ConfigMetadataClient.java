// A stand-in for Remote Config's internal ConfigMetadataClient (the registry does not serve Remote
// Config): the lock and the preferences its fetch-status writes use.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final Object lock = new Object();
    public SharedPreferences preferences;
}
