// A stand-in for Remote Config's FirebaseRemoteConfigFetchThrottledException (the registry does not
// serve Remote Config): a fetch refused because fetches came too often.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends Exception {
}
