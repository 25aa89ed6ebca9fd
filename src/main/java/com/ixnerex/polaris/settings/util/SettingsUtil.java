/*
 * Utilities for the settings screen: a static routine that clears the local session and
 * push-registration state, and a logout confirmation dialog. The dialog's Yes button hands off to
 * TouchIdDisableListener, which dispatches the logout through the injected SettingsController. The
 * fields are filled from the application's object graph, so both must be injected before the
 * dialog's positive button can act.
 */
package com.ixnerex.polaris.settings.util;

import app.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO;
import com.ixnerex.polaris.settings.controllers.SettingsController;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;

import java.util.HashMap;

import javax.inject.Inject;

import app.login.ui.NavigationCallback;
import common.BaseHandler;
import dialog.ConfirmDialogBuilder;

/**
 * FILENAME:   SettingsUtil.java
 */

public class SettingsUtil {

    @Inject
    SettingsController mSettingsController;

    @Inject
    TouchIdUtil touchIdUtil;

    /**
     * Injects its own fields through the app's object graph, so an instance created with new can
     * be used as well. The cast requires the application context to be a PolarisApp.
     */
    @Inject
    public SettingsUtil() {
        ((PolarisApp) PolarisApp.getAppContext()).objectGraph.inject(this);
    }

    public static void clearRegistrationData(Context context) {
        SessionManager.clearSession();
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the flag is stored before the registration id is cleared
        // below.
        appPrefs.edit().putBoolean("PushNotificationAppLoginFlag", false).commit();
        try {
            new PushNotificationDAO();
            SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", "");
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showLogoutDialog(
            Activity activity,
            BaseHandler baseHandler,
            boolean isFingerPrintReg) {

        String title = MobileUtil.getResourceString(activity, R.string.ApplicationButtons_Logout);

        String confirmationMessage;
        // The fingerprint flag only picks the wording, and both variants lead to the same Yes and
        // No actions.
        if (isFingerPrintReg)
            confirmationMessage = MobileUtil.getResourceString(activity, R.string.Logout_FingerPrintPopupMessage);
        else
            confirmationMessage = MobileUtil.getResourceString(activity, R.string.Logout_Message);

        final HashMap<String, Object> configParams = new HashMap<String, Object>();
        configParams.put("Title", title);
        configParams.put("Message", confirmationMessage);
        configParams.put("icon", R.drawable.ic_alert_dark);
        configParams.put("PositiveButtonLabel", MobileUtil.getResourceString(activity, R.string.Global_Yes));
        configParams.put("NegativeButtonLabel", MobileUtil.getResourceString(activity, R.string.Global_No));
        configParams.put("NegativeButtonListener", new NavigationCallback(0));
        // Passing this instance lets the listener use its injected controller and TouchIdUtil when
        // Yes is tapped.
        configParams.put("PositiveButtonListener", new TouchIdDisableListener(SettingsUtil.this, baseHandler));

        ConfirmDialogBuilder confirmDialogBuilder = ConfirmDialogBuilder.create(activity, true, configParams);
        confirmDialogBuilder.show();
    }


}
