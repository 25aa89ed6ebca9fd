package com.ixnerex.polaris

import app.SessionManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.text.TextUtils
import com.ixnerex.polaris.login.util.LoginUtil
import com.ixnerex.polaris.main.activity.MainActivity
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity
import com.ixnerex.polaris.service.util.ServiceUrls
import com.ixnerex.polaris.settings.controllers.SettingsController
import com.ixnerex.polaris.settings.util.SettingsUtil
import com.ixnerex.polaris.touchId.util.TouchIdUtil
import javax.inject.Inject

/**
 * Receiver for login details shared between apps: updates the session, logs out, sends the login
 * or updates whether the app may be logged out.
 */
class SharedLoginIntentReceiver : BroadcastReceiver() {

    @Inject
    lateinit var settingsController: SettingsController

    @Inject
    lateinit var touchIdUtil: TouchIdUtil

    @Inject
    lateinit var settingsUtil: SettingsUtil

    @Inject
    lateinit var loginUtil: LoginUtil

    companion object {

        fun returnToMainScreen() {
            if (PolarisApp.createdActivityCount > PolarisApp.destroyedActivityCount) {
                when {
                    // if there is a previous activity, finish it together with the activities below it in the task
                    PolarisApp.previousActivity != null ->
                        PolarisApp.previousActivity?.finishAffinity()

                    // otherwise, if the current activity is still alive, start the main activity with the flags of clear top
                    // so that no two same activities will be in the back stack
                    PolarisApp.currentActivity != null && !PolarisApp.currentActivity.isDestroyed -> {
                        val intent = Intent(PolarisApp.getAppContext(), PolarisAppMainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        PolarisApp.getAppContext().startActivity(intent)
                    }
                }
            }
        }

        fun sameLoginDetails(loginDetails: HashMap<String, String>): Boolean {
            return (SessionManager.readPref("server") == loginDetails["Server"]
                    && SessionManager.readPref("Company") == loginDetails["Company"]
                    && SessionManager.readPref("UserName") == loginDetails["UserName"]
                    && SessionManager.readPref("UserUri") == loginDetails["UserUri"])
        }
    }

    /**
     * Method used to log out the current user by clearing all the user registration details.
     */
    fun logoutUser(context: Context) {
        settingsController.dispatchSettingsMessage(
            3007,
            LogoutHandler(context, settingsUtil), null
        )
        TouchIdUtil.setTouchIdDialogShown(false)
        returnToMainScreen()
    }

    override fun onReceive(context: Context, intent: Intent) {
        (SessionManager.context as PolarisApp).objectGraph.inject(this)
        val action = intent.action
        when {
            "com.ixnerex.sharedlogin.receiver.ACTION_UPDATE_LOGIN" == action -> {
                val bundle = intent.getBundleExtra("ixnerex_shared_login_data")
                if (bundle != null) {
                    val sharedLoginDetails = bundle.getSerializable("ixnerex_shared_login_details")
                    if (sharedLoginDetails != null) {
                        val loginDetailsHashMap = sharedLoginDetails as HashMap<String, String>
                        if (!TextUtils.isEmpty(loginDetailsHashMap["Company"])) {
                            // Checks if the login details received in intent is same as currently logged in details and same cookie is there in session then
                            // return from here. Otherwise update the session
                            if (sameLoginDetails(loginDetailsHashMap)
                                && SessionManager.isSessionActive()
                                && SessionManager.readPref("Cookies") == loginDetailsHashMap["Cookies"]
                            ) {
                                return
                            }
                            // if Cookie is empty, current session is not active and the login details and base url are same then return
                            if (TextUtils.isEmpty(loginDetailsHashMap["Cookies"])
                                && !SessionManager.isSessionActive()
                                && sameLoginDetails(loginDetailsHashMap)
                                && ServiceUrls.getBaseUrl() == loginDetailsHashMap["BaseUrl"]
                            ) {
                                return
                            }

                            if (!TextUtils.isEmpty(loginDetailsHashMap["Cookies"])) {
                                SessionManager.saveSession(loginDetailsHashMap["Cookies"], loginDetailsHashMap["BaseUrl"])
                            }

                            SessionManager.writePref("BaseUrl", loginDetailsHashMap["BaseUrl"])
                            SessionManager.writePref("UserUri", loginDetailsHashMap["UserUri"])
                            SessionManager.writePref("server", loginDetailsHashMap["Server"])
                            SessionManager.saveCredentials(loginDetailsHashMap["Company"], loginDetailsHashMap["UserName"])
                            SessionManager.saveServiceEndPoint(loginDetailsHashMap["ServiceEndPointUrl"]!!)

                            try {
                                touchIdUtil.saveCredentials(loginDetailsHashMap["Company"], loginDetailsHashMap["UserName"])
                                touchIdUtil.savePassword(loginDetailsHashMap["Company"], loginDetailsHashMap["UserName"], loginDetailsHashMap["Password"])
                            } catch (ex: Exception) {
                            }

                            SessionManager.writePref("MFADeviceAccessTokenCookie", loginDetailsHashMap["MFADeviceAccessTokenCookie"])

                            val isSamlEnabled = loginDetailsHashMap["SamlUser"].toBoolean()
                            PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).edit()
                                .putBoolean("saml", isSamlEnabled)
                                .commit()

                            when (loginDetailsHashMap["RememberMe"]) {
                                "true" -> SessionManager.saveRememberMe(loginDetailsHashMap["RememberMeCompany"], loginDetailsHashMap["RememberMeUserName"])
                                else -> SessionManager.clearRememberMe()
                            }

                            // no cookie was shared while the session is still active, so log out here as well
                            if (TextUtils.isEmpty(loginDetailsHashMap["Cookies"]) && SessionManager.isSessionActive()) {
                                logoutUser(context)
                            } else {
                                returnToMainScreen()
                            }
                        }
                    }
                }
            }

            "com.ixnerex.sharedlogin.receiver.ACTION_LOGOUT" == action -> logoutUser(context)

            "com.ixnerex.sharedlogin.receiver.ACTION_SEND_LOGIN" == action -> LoginUtil.sendLoginUpdateToTimeIntelligence()

            "com.ixnerex.sharedlogin.receiver.ACTION_CAN_LOGOUT_APP" == action -> {
                if ("UpdateCanLogoutApp" == intent.getStringExtra("CanLogoutAppActionType")) {
                    val isAdaptiveAuthPolicyApplied = intent.getBooleanExtra("CanLogoutApp", false)
                    if (PolarisApp.createdActivityCount > PolarisApp.destroyedActivityCount && !PolarisApp.currentActivity.isDestroyed) {
                        when (PolarisApp.currentActivity) {
                            is MainActivity -> (PolarisApp.currentActivity as MainActivity).handleSettingToggle(isAdaptiveAuthPolicyApplied)
                            is PolarisWebViewActivity -> (PolarisApp.currentActivity as PolarisWebViewActivity).showConfirmDialog((PolarisApp.currentActivity as PolarisWebViewActivity), isAdaptiveAuthPolicyApplied)
                        }
                    }
                }
            }
        }
    }

    class LogoutHandler(val context: Context, val settingsUtil: SettingsUtil) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                3007 -> SettingsUtil.clearRegistrationData(context)
            }
        }
    }
}
