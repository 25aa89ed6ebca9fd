package com.ixnerex.polaris.util;

import app.ui.PasswordStrengthChecker;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares this build's version with "android_min_version" and tells the listener when the build
 * is older.
 */
public class ForceUpdateChecker {


    public static final int NONE = 0;

    public final OnUpdateNeededListener listener;

    public ForceUpdateChecker(OnUpdateNeededListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(boolean isRequired);
    }

    /**
     * Notifies only when a rollout flag is on and the build is below the minimum. The argument is
     * true for a forced update and false for an optional one.
     */
    public final void checkForceUpdate() {
        boolean isOptionalRollout = PasswordStrengthChecker.isPasswordAccepted("android_optional_update");
        boolean isForceRollout = PasswordStrengthChecker.isPasswordAccepted("android_force_update");
        // A missing value falls back to the default, then to "".
        String loggedMinVersion = FirebaseRemoteConfig.getInstance().getString("android_min_version");
        Log.i("ForceUpdateChecker", "Force upgrade required "+isForceRollout+" and "+isOptionalRollout+" "+ loggedMinVersion);

        if (isForceRollout || isOptionalRollout) {
            String minVersion = FirebaseRemoteConfig.getInstance().getString("android_min_version");
            String currentAppVersion = "1.0.58";
            // Only the first three parts are compared, and a missing part counts as 0, e.g. "2.1"
            // gives 2, 1, 0.
            String [] minAppVersion = minVersion.split("\\.", 4);
            String [] currentAppVersionArray = currentAppVersion.split("\\.", 4);
            int maxVal = NONE;
            int minorVal = NONE;
            int minVal = NONE;
            int maxValCurr = NONE;
            int minorValCurr = NONE;
            int minValCurr = NONE;

            try {
                if (currentAppVersionArray.length >= 3) {
                    maxValCurr = Integer.parseInt(currentAppVersionArray[0]);
                    minorValCurr = Integer.parseInt(currentAppVersionArray[1]);
                    minValCurr = Integer.parseInt(currentAppVersionArray[2]);
                } else if (currentAppVersionArray.length == 2) {
                    maxValCurr = Integer.parseInt(currentAppVersionArray[0]);
                    minorValCurr = Integer.parseInt(currentAppVersionArray[1]);
                } else if (currentAppVersionArray.length == 1) {
                    maxValCurr = Integer.parseInt(currentAppVersionArray[0]);
                }

                if (minAppVersion.length >= 3) {
                    maxVal = Integer.parseInt(minAppVersion[0]);
                    minorVal = Integer.parseInt(minAppVersion[1]);
                    minVal = Integer.parseInt(minAppVersion[2]);
                } else if (minAppVersion.length == 2) {
                    maxVal = Integer.parseInt(minAppVersion[0]);
                    minorVal = Integer.parseInt(minAppVersion[1]);
                } else if (minAppVersion.length == 1) {
                    maxVal = Integer.parseInt(minAppVersion[0]);
                }
            }catch (Exception e){
                // Any non-numeric part, including an empty minimum, ends the check without
                // notifying.
                return;
            }

            // Compared part by part. With minimum "1.1.0" and current "1.0.58" the majors match, 1
            // > 0, and the update is reported; an equal version returns.
            if (maxVal < maxValCurr){
                return;
            }else if (maxVal == maxValCurr){
                if (minorVal < minorValCurr){
                    return;
                }else if (minorVal == minorValCurr){
                    if (minVal <= minValCurr){
                        return;
                    }
                }
            }

            if (listener != null) {
                listener.onUpdateNeeded(isForceRollout);
            }
        }
    }
}
