/*
 * Turns a parsed ErrorResponse into one user-facing message and reports whether a network
 * connection is up. getErrorMessage tries sources in a fixed order: first a message that
 * LoginErrorMapper maps from a notification failure URI, then one mapped from the response's own
 * failure URI, then the notifications' display texts, and finally the generic_error string
 * resource. Both methods read the static SessionManager.context, which must be set before either
 * is called.
 */
package com.ixnerex.polaris.service.util;

import app.SessionManager;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.common.bean.ErrorResponse.Notification;

import json.LoginErrorMapper;

import java.util.ArrayList;
import java.util.Map;

public class NetworkErrorHelper {

    //----------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------

    public static boolean offlineMode =false;

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------
    public static String getErrorMessage(ErrorResponse errorResponse) {
        String errorMessage = "";
        // errorResponse must be non-null; UtilJsonErrorHandler.parseErrorResponse returns null for
        // blank input.
        ArrayList<Notification> errorNotifications =  errorResponse.notifications;
        ArrayList<String> notifications = new ArrayList<String>();
        Resources resources = SessionManager.context.getResources();


        if(errorNotifications != null) {
            int size = errorNotifications.size();

            for (int i = 0; i < size; i++) {
                    Notification notification = errorNotifications.get(i);
                // Once a notification has produced a message, later failure URIs are skipped, but
                // display texts are still collected. Example: notification A, whose URI maps to X
                // and whose text is a, followed by B with text b, yields X.
                if (errorMessage.isEmpty()) {
                    String failureUri = notification.failureUri;
                    if (null != failureUri && !failureUri.isEmpty()) {
                        Map<String, Object> messageMap = LoginErrorMapper.buildErrorResponse(failureUri);
                        String message = messageMap.get("message").toString();
                        if (message != null && !message.isEmpty()) {
                            errorMessage = message;
                        }
                    }
                }
                // Notifications with null or empty display text add nothing to the fallback list.
                if(notification.displayText != null && !notification.displayText.isEmpty()) {
                    notifications.add(notification.displayText);
                }

            }
        }
        // The top-level failure URI is consulted only when no notification URI mapped to a
        // non-empty message.
        if (errorMessage.isEmpty()) {
            String failureUri = errorResponse.failureUri;
            if (null != failureUri && !failureUri.isEmpty()) {
                Map<String, Object> messageMap = LoginErrorMapper.buildErrorResponse(failureUri);
                String message = messageMap.get("message").toString();
                if (message != null && !message.isEmpty()) {
                    errorMessage = message;
                }
            }
        }
        if (errorMessage.isEmpty()) {
            // Display texts are used only when no failure URI produced a message, one per line.
            for (String displayText:notifications) {
                errorMessage = errorMessage.isEmpty() ? displayText : errorMessage + "\n" + displayText;
            }
        }
        if(errorMessage.isEmpty()) {
            // Default error message string resource
            errorMessage = resources.getString(R.string.generic_error);
        }
        return errorMessage;
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile data, then the active network reports a connected
     * state; it returns false only when all three are missing or disconnected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) SessionManager.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
