/*
 * Decides from Firebase Remote Config whether the running app version is below the remote minimum
 * version and, if so, notifies a listener. The check runs only when the optional or the force
 * rollout flag is on; both versions are split into up to three numeric parts and compared major,
 * then minor, then patch. The listener learns whether the update is required, meaning the force
 * flag is on, or only optional. Any parse failure ends the check silently without a callback.
 */
package com.ixnerex.polaris.util;

import app.ui.RemoteConfigFlags;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {


    /**
     * Stands in for version parts that are absent, so "2.1" compares as 2.1.0.
     */
    public static final int NONE = 0;

    public final OnUpdateNeededListener listener;

    public ForceUpdateChecker(OnUpdateNeededListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(boolean isRequired);
    }

    public final void checkForceUpdate() {
        boolean isOptionalRollout = RemoteConfigFlags.isEnabled("android_optional_update");
        boolean isForceRollout = RemoteConfigFlags.isEnabled("android_force_update");
        // A missing value falls back to the default, then to "".
        String loggedMinVersion = FirebaseRemoteConfig.getInstance().getString("android_min_version");
        Log.i("ForceUpdateChecker", "Force upgrade required "+isForceRollout+" and "+isOptionalRollout+" "+ loggedMinVersion);

        if (isForceRollout || isOptionalRollout) {
            String minVersion = FirebaseRemoteConfig.getInstance().getString("android_min_version");
            String currentAppVersion = "1.0.58";
            // A limit of 4 keeps at most four pieces and only the first three are parsed, so
            // "1.2.3.4.5" compares as 1.2.3; an empty minimum gives [""], whose parseInt throws
            // and ends the check.
            String [] minAppVersion = minVersion.split("\\.", 4);
            String [] currentAppVersionArray = currentAppVersion.split("\\.", 4);
            int minMajor = NONE;
            int minMinor = NONE;
            int minPatch = NONE;
            int currentMajor = NONE;
            int currentMinor = NONE;
            int currentPatch = NONE;

            try {
                if (currentAppVersionArray.length >= 3) {
                    currentMajor = Integer.parseInt(currentAppVersionArray[0]);
                    currentMinor = Integer.parseInt(currentAppVersionArray[1]);
                    currentPatch = Integer.parseInt(currentAppVersionArray[2]);
                } else if (currentAppVersionArray.length == 2) {
                    currentMajor = Integer.parseInt(currentAppVersionArray[0]);
                    currentMinor = Integer.parseInt(currentAppVersionArray[1]);
                } else if (currentAppVersionArray.length == 1) {
                    currentMajor = Integer.parseInt(currentAppVersionArray[0]);
                }

                if (minAppVersion.length >= 3) {
                    minMajor = Integer.parseInt(minAppVersion[0]);
                    minMinor = Integer.parseInt(minAppVersion[1]);
                    minPatch = Integer.parseInt(minAppVersion[2]);
                } else if (minAppVersion.length == 2) {
                    minMajor = Integer.parseInt(minAppVersion[0]);
                    minMinor = Integer.parseInt(minAppVersion[1]);
                } else if (minAppVersion.length == 1) {
                    minMajor = Integer.parseInt(minAppVersion[0]);
                }
            }catch (Exception e){
                return;
            }

            // Example: minimum 1.0.60 against current 1.0.58 has equal majors and minors and a
            // larger patch, so the listener is called; a minimum of 1.0.58 returns at the patch
            // test.
            if (minMajor < currentMajor){
                return;
            }else if (minMajor == currentMajor){
                if (minMinor < currentMinor){
                    return;
                }else if (minMinor == currentMinor){
                    if (minPatch <= currentPatch){
                        return;
                    }
                }
            }

            if (listener != null) {
                // True when the force flag is on; with only the optional flag the update is
                // reported as not required.
                listener.onUpdateNeeded(isForceRollout);
            }
        }
    }
}
