/*
 * Sets up the application process. It keeps itself in a static field from attachBaseContext
 * onward, builds a Dagger graph from AndroidModule and AppModule, and injects static members and
 * its own observer field. It then fills SessionManager's context, product name and server name
 * from resources and package info. Startup also deletes some cached data files once, guarded by a
 * preference flag, and starts a Firebase Remote Config fetch. As its own activity lifecycle
 * callback, it counts activities, tracks the current and previous one, and uses isTimeOut to
 * decide whether a resumed MainActivity records an access.
 */
package com.ixnerex.polaris;

import app.SessionManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixnerex.polaris.login.activities.LoginParentActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.modules.AndroidModule;
import com.ixnerex.polaris.modules.AppModule;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;

import dagger.ObjectGraph;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolarisApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in attachBaseContext and again in onCreate; getAppContext and isSamlEnabled read it to
     * reach an application context from static code.
     */
    public static PolarisApp instance;
    public static String serverUrl = "";
    public static String tenantId = "";
    public static String versionName = "";
    public static HomeSummaryDetails homeSummaryDetails = null;

    public static MainActivity mainActivity = null;

    public static boolean isAnalyticsEnabled = true;
    public static boolean isDebugEnabled;
    private static Bundle bundle = new Bundle();
    /**
     * The callbacks below increment this on each activity creation, and destroyedActivityCount on
     * each destruction; both start at zero and are not reset in this class.
     */
    public static int createdActivityCount = 0;
    public static int destroyedActivityCount = 0;
    public static Activity currentActivity;
    public static Activity previousActivity;

    public ObjectGraph objectGraph;
    public boolean isTimeOut = true;
    public static boolean isInBackground;
    public static boolean isWindowFocused;

    @Inject
    AppLifecycleObserver appLifecycleObserver;

    public static Context getAppContext() {
        if(instance != null) {
            return instance.getApplicationContext();
        } else {
            instance = new PolarisApp();
            return instance.getApplicationContext();
        }

    }

    // The instance is kept from the moment it has a base context, before content providers and
    // onCreate run, so getAppContext never has to make an application of its own.
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PolarisApp.instance = this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        PolarisApp.instance = this;
        // The graph must exist and inject this object before appLifecycleObserver is passed to
        // ProcessLifecycleOwner below, since only inject(this) fills that field.
        objectGraph = ObjectGraph.create(Arrays.asList(
                new AndroidModule(this),
                new AppModule()).toArray());
        objectGraph.injectStatics();
        objectGraph.inject(this);

        Log.i("Debug", "Build flavor " + "productionBuild");

        SessionManager.context = getApplicationContext();
        // Without resources, the app name and version strings below cannot be read, so the process
        // is ended instead.
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }
        SessionManager.productName = getResources().getString(R.string.app_name);
        try {
            // Flags of 0 ask only for basic package data. If the lookup fails or gives no version
            // name, versionName stays empty and the const_version_name resource is used instead.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                if (packageInfo.versionName != null) {
                    versionName = packageInfo.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = getResources().getString(R.string.const_version_name);
        }
        SessionManager.serverName = versionName;

        //Attach lifecycle observer
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        // Delete stale cached data files once; "fixed" records that this has been done
        try {
            SharedPreferences googleBug154855417Prefs = getSharedPreferences("google_bug_154855417", Application.MODE_PRIVATE);
            // The presence of the fixed key, not its value, gates the deletion, so it runs once
            // until app data is cleared. An exception before the flag is written leaves the
            // cleanup to be retried on the next start.
            if (!googleBug154855417Prefs.contains("fixed")) {
                File file = new File(getFilesDir(), "ZoomTables.data");
                // delete returns false when a file is absent and that result is ignored, so
                // missing files need no check.
                file.delete();
                file = new File(getFilesDir(), "SavedClientParameters.data.cs");
                file.delete();
                file = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + this.getBaseContext().getPackageName());
                file.delete();
                file = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + this.getBaseContext().getPackageName());
                file.delete();
                googleBug154855417Prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception exception) {
            //do nothing
        }

        // Remote config: fetch interval, update defaults, then fetch and activate
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // These values apply until fetched values are activated.
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("android_force_update", false);
        defaults.put("android_optional_update", false);
        defaults.put("android_min_version", "1.0.58");
        // 15 * 60 gives 900 seconds as the minimum gap between fetches.
        long expirationDuration = 15 * 60; // fetch version data at most once every 15 minutes
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(expirationDuration)
                .build();
        // None of the returned tasks is awaited, so onCreate finishes before remote values are
        // active; the settings and defaults are queued ahead of the fetch.
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(defaults);
        remoteConfig.fetchAndActivate();
    }

    /**
     * Reads the saml flag from the default shared preferences through the static application
     * context; it is false when never written.
     */
    public static boolean isSamlEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext());
        return prefs.getBoolean("saml", false);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivityCount++;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        destroyedActivityCount++;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Example: pausing a LoginParentActivity whose isAccessRecord is true sets isTimeOut to
        // false, so a MainActivity resumed next skips recordActivityAccess; pausing any other
        // activity sets it back to true.
        if (activity instanceof LoginParentActivity && ((LoginParentActivity) activity).isAccessRecord) {
            isTimeOut = false;
        } else {
            isTimeOut = true;
        }
        // Android pauses the old activity before resuming the new one, so when switching from A to
        // B, previousActivity becomes A and then currentActivity becomes B.
        previousActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof MainActivity) {
            if (isTimeOut)
                ((MainActivity) activity).recordActivityAccess();
        }
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

}
