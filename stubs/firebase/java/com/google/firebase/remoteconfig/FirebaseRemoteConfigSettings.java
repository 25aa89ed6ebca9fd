// A stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (the registry does not
// serve Remote Config), so the project's code can run here. The stand-in fetches nothing, so the
// fetch interval is only checked, as the real builder does, and not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. " + seconds
                                + " is an invalid argument");
            }
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
