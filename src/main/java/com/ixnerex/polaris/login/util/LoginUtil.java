/*
 * Shares the current login session with companion apps through explicit broadcasts that require a
 * permission, and handles tenant migration. buildLoginUpdateIntent gathers session preferences
 * into a serializable map inside a Bundle, and sendLoginUpdateToTimeIntelligence sends it to the
 * package from MobileUtil and to whichever variant of a second app is installed. The instance
 * methods rely on the injected loginController and touchIdUtil, so they only work on an
 * injector-built object; showTenantMigrationDialog passes this object to TenantMigrationCallback,
 * which reads touchIdUtil on confirmation.
 */
package com.ixnerex.polaris.login.util;

import app.SessionManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.PolarisBaseAppCompatActivity;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

public class LoginUtil
{

    @Inject
    public LoginController loginController;
    @Inject
    TouchIdUtil touchIdUtil;

    /**
     * Naming one receiver class in one package means only that component gets the intent;
     * FLAG_INCLUDE_STOPPED_PACKAGES lets it reach an app in the stopped state, and the permission
     * argument limits delivery to receivers holding it.
     */
    public static void sendSecureBroadcast(final String packageName, final Intent intent, final String targetReceiver)
    {
        intent.setPackage(packageName);
        intent.setComponent(new ComponentName(packageName, targetReceiver));

        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        Context context = PolarisApp.getAppContext();
        context.sendBroadcast(intent, "com.ixnerex.polaris.SECURE_BROADCAST");
    }

    /**
     * The data sits two levels deep: the extra ixnerex_shared_login_data is a Bundle holding a
     * HashMap under ixnerex_shared_login_details. All values are read from SessionManager at call
     * time.
     */
    public static Intent buildLoginUpdateIntent()
    {
        final Intent intent = new Intent();
        intent.setAction("com.ixnerex.sharedlogin.receiver.ACTION_UPDATE_LOGIN");
        Map<String, Serializable> loginDetails = new HashMap<>();
        loginDetails.put("Cookies", SessionManager.readPref("Cookies"));
        loginDetails.put("BaseUrl", ServiceUrls.getBaseUrl());
        loginDetails.put("UserUri", SessionManager.readPref("UserUri"));
        loginDetails.put("Server", SessionManager.readPref("server"));
        loginDetails.put("Company", SessionManager.readPref("Company"));
        loginDetails.put("UserName", SessionManager.readPref("UserName"));
        loginDetails.put("ServiceEndPointUrl", SessionManager.readPref("ServiceEndPointName"));
        // Password is added only when a stored encrypted value exists and decrypts; if decrypt
        // throws, the trace is printed and the map is sent without a Password entry.
        if(!TextUtils.isEmpty(SessionManager.readPref("Encrypted_Password"))) {
            try {
                String encodedPassword = SessionManager.readPref("Encrypted_Password");
                encodedPassword = TouchIdUtil.decrypt(encodedPassword);
                loginDetails.put("Password", encodedPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loginDetails.put("MFADeviceAccessTokenCookie", SessionManager.readPref("MFADeviceAccessTokenCookie"));
        loginDetails.put("SamlUser", String.valueOf(PolarisApp.isSamlEnabled()));

        loginDetails.put("RememberMe", String.valueOf(PreferenceManager.getDefaultSharedPreferences(SessionManager.context).getBoolean("rememberMeChecked", false)));
        // The array must hold at least two elements; index 0 is sent as the company and index 1 as
        // the user name.
        String[] rememberMeValues = SessionManager.getRememberMeValues();
        loginDetails.put("RememberMeCompany", rememberMeValues[0]);
        loginDetails.put("RememberMeUserName", rememberMeValues[1]);

        Bundle details = new Bundle();
        details.putSerializable("ixnerex_shared_login_details", (Serializable) loginDetails);

        intent.putExtra("ixnerex_shared_login_data", details);
        return intent;
    }

    /**
     * Carries only an action type extra, no session data, and sends nothing when MobileUtil
     * reports no package name.
     */
    public static void sendCanLogoutBroadcast()
    {
        final String targetAppPackageName = MobileUtil.getAppPackageName();

        if (!TextUtils.isEmpty(targetAppPackageName)) {
            final Intent intent = new Intent();
            intent.putExtra("CanLogoutAppActionType", "SendCanLogoutApp");
            intent.setAction("com.ixnerex.sharedlogin.receiver.ACTION_CAN_LOGOUT_APP");
            sendSecureBroadcast(targetAppPackageName, intent, "com.repliconandroid.SharedLoginIntentReceiver");
        }
    }

    /**
     * The two sends are independent: the first goes out only when MobileUtil gives a package, the
     * second only when some variant of the second app is installed, each with a freshly built
     * intent.
     */
    public static void sendLoginUpdateToTimeIntelligence()
    {
        final String targetAppPackageName = MobileUtil.getAppPackageName();

        if(!TextUtils.isEmpty(targetAppPackageName))
        {
            final Intent intentLoginUpdate = buildLoginUpdateIntent();
            sendSecureBroadcast(targetAppPackageName, intentLoginUpdate, "com.repliconandroid.SharedLoginIntentReceiver");
        }

        // getLaunchIntentForPackage returns null when a package is absent or has no launcher
        // activity, so each lookup serves as an install check.
        PackageManager packageManager = PolarisApp.getAppContext().getApplicationContext().getPackageManager();

        Intent appXIntent = packageManager.getLaunchIntentForPackage("com.ixnerex.timeintelligencev2");
        Intent appXInHouseIntent = PolarisApp.getAppContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.ixnerex.timeintelligencev2.inhouse");
        Intent appXDebugIntent = PolarisApp.getAppContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.ixnerex.timeintelligencev2.debug");

        String appxPackageName = "com.ixnerex.timeintelligencev2";

        // Prefer the release build, then in-house, then debug; none installed means no target
        if (appXIntent == null && appXInHouseIntent == null && appXDebugIntent == null )
        {
            appxPackageName = "";
        }
        else if ( appXIntent == null )
        {
            if (appXInHouseIntent != null)
            {
                appxPackageName = "com.ixnerex.timeintelligencev2.inhouse";
            }
            else {
                appxPackageName = "com.ixnerex.timeintelligencev2.debug";
            }
        }


        // With only the debug variant installed, both earlier intents are null and the debug
        // package is chosen; with release and debug installed, release wins because appXIntent is
        // non-null.
        final String targetAppxPackageName = appxPackageName;

        if(!TextUtils.isEmpty(targetAppxPackageName))
        {
            final Intent intentLoginUpdate = buildLoginUpdateIntent();
            sendSecureBroadcast(targetAppxPackageName, intentLoginUpdate, "com.ixnerex.timeintelligencev2.SharedLoginIntentReceiver");
        }
    }

    /**
     * Dispatches only when both Company and UserName are stored; otherwise dataMap stays null or
     * the second check fails and nothing is sent.
     */
    public final void notifyTenantMigration()
    {

        HashMap<String,String> dataMap = null;

        if(!TextUtils.isEmpty(SessionManager.readPref("Company"))){
            dataMap = new HashMap<>();

            String server = SessionManager.readPref("server");
            String company = SessionManager.readPref("Company");

            // With server "eu1" and company "acme" the value is "eu1/acme"; with no server it is
            // just "acme".
            dataMap.put("company", !TextUtils.isEmpty(server) ? server + "/" + company : company);
        }

        if(dataMap != null && !TextUtils.isEmpty(SessionManager.readPref("UserName"))){
            dataMap.put("userName", SessionManager.readPref("UserName"));
            dataMap.put("target", "/mobile-sso-landing");
            dataMap.put("NotifyTenantMigration","true");

                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                loginController.dispatchLoginAction(2001, new Handler(), dataMap);

        }
    }

    public final void showTenantMigrationDialog(PolarisBaseAppCompatActivity activity)
    {
        // A finishing activity cannot show a dialog, so the request is dropped.
        if(!activity.isFinishing())
        {
            HashMap<String, Object> optionsMap = new HashMap<>();

            optionsMap.put("Message", MobileUtil.getResourceString(activity, R.string.tenant_migration_message));
            optionsMap.put("PositiveButtonLabel", MobileUtil.getResourceString(activity, R.string.ok_option));
            ResultCallback onTenantMigrationResult = new TenantMigrationCallback(this, activity);
            optionsMap.put("PositiveButtonListener", onTenantMigrationResult);
            final ConfirmDialogBuilder dialog = ConfirmDialogBuilder.create(activity, false, optionsMap);
            dialog.show();
        }
    }


}
