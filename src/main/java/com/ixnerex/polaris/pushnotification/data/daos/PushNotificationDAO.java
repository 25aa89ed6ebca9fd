/*
 * Registers the device for push messages with the backend and records success in the private
 * "MainActivity" preferences. registerForPush stores the context and offers the Play services
 * error dialog when the problem is user-resolvable. It returns early when the error isn't
 * resolvable, or when a registration id and a 200 response code are saved for the current version
 * code; otherwise it asks Firebase for a token and hands this object to a PushTokenListener.
 * sendRegistration posts an id and, on a 200 reply, saves it and calls markRegistered.
 * getAppVersionCode, sendRegistration and markRegistered all read the context field, so
 * registerForPush must run first.
 */
package com.ixnerex.polaris.pushnotification.data.daos;

import app.RequestSpec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.pushnotification.data.json.PushNotificationJsonHandler;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.connection.Connection;
import com.ixnerex.polaris.service.connection.ConnectionFactory;
import com.ixnerex.polaris.service.exception.PolarisException;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.service.util.UtilJsonErrorHandler;

import errors.DataAccessException;

import java.net.HttpURLConnection;
import java.util.Map;

import javax.inject.Inject;

import json.LoginServiceException;
import json.SettingsServiceException;
import listeners.PushTokenListener;

public class PushNotificationDAO {
    /**
     * Filled by PushNotificationDAO$$InjectAdapter.injectMembers.
     */
    @Inject
    PushNotificationJsonHandler pushNotificationJsonHandler;
    /**
     * Set by registerForPush and read by the other methods for preferences and the package name;
     * null until then.
     */
    public Context context;
    /** Told of a failed registration as message 1002; may be null. */
    public Handler handler;

    /**
     * Returns the version code of the package named by context, looked up through the
     * application's package manager; a NameNotFoundException becomes a DataAccessException
     * carrying its stack trace.
     */
    public final int getAppVersionCode() throws DataAccessException {
        try {
            PackageInfo pInfo = PolarisApp.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            String errorCode = "Data Access Error";
            throw new DataAccessException(errorCode, stackTrace, null);
        }
    }

    public final void registerForPush(Context context) throws DataAccessException {
        this.context = context;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);

        // A failure the user can't resolve ends the method with no registration; a resolvable one
        // shows the dialog when possible and still goes on to register.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!apiAvailability.isUserResolvableError(resultCode)) {
                return;
            }
            // The error dialog needs an Activity, so other contexts skip it.
            if (context instanceof Activity) {
                try {
                    apiAvailability.getErrorDialog((Activity) context, resultCode, 9000).show();
                } catch (Exception ex) {
                    // the dialog is optional; registration goes on without it
                }
            }
        }

        SharedPreferences restoredPrefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        String registrationId = restoredPrefs.getString("registration_id", "");
        // The saved id counts only when it is non-empty and was saved with the current version
        // code; a missing appVersion reads as Integer.MIN_VALUE. For example, an id saved under
        // version 5 is dropped once the app is at version 6.
        registrationId = !registrationId.isEmpty() && restoredPrefs.getInt("appVersion", Integer.MIN_VALUE) == getAppVersionCode() ? registrationId : "";
        if (!registrationId.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            int code = prefs.getInt("response_code", 0);
            // A saved 200 is reset to 0 when its version differs from the current one, so a 200
            // stored at version 5 no longer stops a new request at version 6; any other code is
            // kept and also falls through.
            code = code != HttpURLConnection.HTTP_OK || prefs.getInt("appVersion", Integer.MIN_VALUE) == getAppVersionCode() ? code : 0;
            // already registered with the backend for this app version
            if (code == HttpURLConnection.HTTP_OK) {
                return;
            }
        }

        // The token arrives asynchronously and the method returns before the listener runs; only a
        // success listener is attached.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new PushTokenListener(this));
    }

    /**
     * Posts the registration id to the backend. Only a responseCode equal to Integer 200 records
     * success. Any other value, including a missing key, goes to the error paths, which throw a
     * DataAccessException.
     */
    public final void sendRegistration(String registrationId) throws DataAccessException {
        try {
            Connection connection = ConnectionFactory.getInstance().getWebServiceConnection();
            RequestSpec requestSpec = new RequestSpec();
            requestSpec.basePath = ServiceUrls.getBaseUrl();
            requestSpec.subPath = "mobile-backend/HomeFlowService1.svc/RegisterForPushNotifications";

            // The body is a JSON object with a notificationAddress built from the id; JSON errors
            // surface as SettingsServiceException.
            requestSpec.body = new PushNotificationJsonHandler().buildRegistrationJson(registrationId);

            final Map<String, Object> responseMap = connection.sendRequest(requestSpec);

            if (responseMap.get("responseCode").equals(200)) {
                // commit writes the id synchronously before markRegistered records the code and
                // version.
                context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putString("registration_id", registrationId).commit();
                this.markRegistered();
            } else {
                String error = (String) responseMap.get("responseText");
                UtilJsonErrorHandler utilJsonErrorHandler = new UtilJsonErrorHandler();
                ErrorResponse errorResponse = utilJsonErrorHandler.parseErrorResponse(error);
                StackTraceElement[] stackTrace = null;
                throw new DataAccessException("Data Access Error", stackTrace, null, errorResponse);
            }
        } catch (LoginServiceException err) {
            StackTraceElement[] element = err.getStackTrace();
            String errorCode = err.errorCode;
            Object errorDetails = err.errorDetails;
            throw new DataAccessException(errorCode, element, null, errorDetails);
        } catch (SettingsServiceException settingsException) {
            StackTraceElement[] element = settingsException.getStackTrace();
            String errorCode = settingsException.errorCode;
            Object errorDetails = settingsException.errorDetails;
            throw new DataAccessException(errorCode, element, null, errorDetails);

        } catch (Exception exception) {
            // A PolarisException keeps its code and details; any other exception becomes a generic
            // "Data Access Error" with no details.
            if ((exception instanceof PolarisException)) {
                PolarisException err = (PolarisException) exception;
                StackTraceElement[] element = err.getStackTrace();
                String errorCode = err.errorCode;
                Object errorDetails = err.errorDetails;
                throw new DataAccessException(errorCode, element, null, errorDetails);

            } else {
                StackTraceElement[] element = exception.getStackTrace();
                String errorCode = "Data Access Error";
                throw new DataAccessException(errorCode, element, null, null);
            }
        }


    }

    /**
     * Writes the 200 marker and the current version code together, so registerForPush skips
     * re-registering until the version changes. commit() writes synchronously. sendRegistration
     * stores registration_id, which registerForPush also requires, just before calling this.
     */
    public final void markRegistered() throws DataAccessException {
        SharedPreferences restoredPrefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        int appVersionCode = getAppVersionCode();
        SharedPreferences.Editor editor = restoredPrefs.edit();
        editor.putInt("response_code", HttpURLConnection.HTTP_OK);
        editor.putInt("appVersion", appVersionCode);
        editor.commit();
        return;
    }

}
