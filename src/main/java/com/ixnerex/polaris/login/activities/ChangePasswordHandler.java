/*
 * Reacts to login-controller results for the change-password screen. A "Data Access Error" whose
 * details have type "InvalidPasswordError1" is caught before the base handler runs, and the
 * server's first notification is shown under the new-password field. Every other message goes to
 * BaseHandler first. If no error is flagged and the activity is still valid, message.what picks a
 * step: 2012 (finish the login or show a server message), 1002 (reset), 2015/2008 (save
 * credentials and re-authenticate with the new password) or 2017 (show password strength). If an
 * error is flagged, the form is reset through resetOnError.
 */
package com.ixnerex.polaris.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.login.data.tos.GetPasswordStrength;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.util.MobileUtil;

import java.util.HashMap;

import app.SessionManager;
import json.PolarisRuntimeException;
import common.BaseHandler;

/**
 * A specialized handler for change password.
 */
public class ChangePasswordHandler extends BaseHandler {

    /**
     * The same activity given to BaseHandler, kept with its concrete type so the 2012 branch can
     * call ChangePasswordActivity members without a cast.
     */
    public final ChangePasswordActivity changePasswordActivity;

    public ChangePasswordHandler(final ChangePasswordActivity activity) {
        super(activity);
        this.changePasswordActivity = activity;
    }

    /**
     * activity must be a ChangePasswordActivity, or the cast throws. It re-enables submit, hides
     * progress, reports the error, then clears all three inputs with focus on currentPasswordInput.
     */
    public static void resetOnError(Activity activity, Message message) {
        ChangePasswordActivity container =  (ChangePasswordActivity)activity;
        container.binding.submitButton.setEnabled(true);
        container.binding.progressBar.setVisibility(View.INVISIBLE);
        MobileUtil.handleException(activity, message.obj);
        container.binding.currentPasswordInput.setText("");
        container.binding.currentPasswordInput.requestFocus();
        container.binding.newPasswordInput.setText("");
        container.binding.confirmPasswordInput.setText("");
    }

    @Override
    public final void handleMessage(final Message message) {
        // Only this one password-rule rejection is handled here. Any other exception, or another
        // error type, falls through to super.handleMessage below.
        if (message.obj instanceof PolarisRuntimeException && ((PolarisRuntimeException) message.obj).errorCode.equals("Data Access Error")) {
            PolarisRuntimeException exception = (PolarisRuntimeException) message.obj;
            ErrorResponse response = (ErrorResponse) exception.errorDetails;
            if ("InvalidPasswordError1".equals(response.type)) {
                String displayText = response.notifications.get(0).displayText;
                ChangePasswordActivity container =  (ChangePasswordActivity)getActivity();
                container.binding.submitButton.setEnabled(true);
                container.binding.progressBar.setVisibility(View.INVISIBLE);
                container.binding.newPasswordInput.requestFocus();
                // Unlike resetOnError, the inputs keep their text and focus moves to the
                // new-password field, so the user can edit it. The method then returns without
                // calling the base handler.
                container.binding.footerLayout.setVisibility(View.VISIBLE);
                container.binding.strengthSpacer.setText(displayText);
                return;
            }
        }
        super.handleMessage(message);
         // hasError and isActivityValid() come from BaseHandler. Results are dispatched only when
         // both allow it; otherwise a still-valid activity gets resetOnError.
         if (!hasError && isActivityValid()) {
            final Activity activity = getActivity();
            if (activity != null) {
                try {
                    switch (message.what) {
                        case 2012:
                            // An obj equal to "INVALID INPUT" means the server rejected the input.
                            // The text to show is read from the message's data bundle under
                            // "errorMessage" and toasted only when non-empty. Every other 2012 is
                            // treated as a successful login.
                            if (message.obj != null && message.obj.equals("INVALID INPUT")) {
                                //Display the localized error message provided by the server.
                                CharSequence errorMessage = message.getData().getCharSequence("errorMessage");
                                if (!errorMessage.equals(""))
                                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                if (message.obj instanceof HomeSummaryDetails) {
                                    // The summary is kept app-wide and its user URI is saved under
                                    // the "UserUri" preference before the screen is left.
                                    PolarisApp.homeSummaryDetails = (HomeSummaryDetails)message.obj;
                                    SessionManager.writePref("UserUri", PolarisApp.homeSummaryDetails.getD().getUserSummary().getUser().getUri());
                                }
                                changePasswordActivity.recordLoginAccess();
                                changePasswordActivity.loginUtil.sendLoginUpdateToTimeIntelligence();
                                Intent intent = new Intent(PolarisApp.getAppContext(), MainActivity.class);
                                // NEW_TASK | CLEAR_TASK makes MainActivity the root of a fresh
                                // task. The "identifier" extra names this screen as the launcher.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The current task is finished and removed before the new activity
                                // is started.
                                changePasswordActivity.finishAndRemoveTask();
                                intent.putExtra("identifier", "ChangePasswordActivity");
                                changePasswordActivity.startActivity(intent);
                                changePasswordActivity.finish();
                            }
                            // Action 2018 is dispatched after both 2012 branches, the
                            // invalid-input toast as well as the navigation.
                            changePasswordActivity.mLoginController.dispatchLoginAction(2018, null, null);
                            break;
                        case 1002:
                            resetOnError(activity, message);
                            break;
                        // Both codes log in again with the new password from newPasswordInput, after
                        // the credentials and password are saved.
                        case 2015:
                        case 2008:
                            // The map stores PolarisApp.serverUrl under "company" and
                            // PolarisApp.tenantId under "userName", and the same pair is passed to
                            // saveCredentials and savePassword.
                            HashMap credentialsMap = new HashMap();
                            credentialsMap.put("company", PolarisApp.serverUrl);
                            credentialsMap.put("userName", PolarisApp.tenantId);
                            credentialsMap.put("password", ((ChangePasswordActivity) activity).binding.newPasswordInput.getText().toString());
                            SessionManager.saveCredentials(PolarisApp.serverUrl,PolarisApp.tenantId);
                            ((ChangePasswordActivity) activity).touchIdUtil.savePassword(PolarisApp.serverUrl, PolarisApp.tenantId, ((ChangePasswordActivity) activity).binding.newPasswordInput.getText().toString());
                            ((ChangePasswordActivity) activity).submitAuthRequest(credentialsMap);
                            break;
                        case 2017:
                            // A null strength result is ignored, leaving the strength views as
                            // they were.
                            final GetPasswordStrength getPasswordStrength = (GetPasswordStrength) message.obj;
                            if(getPasswordStrength != null) {
                                ((ChangePasswordActivity) activity).showPasswordStrength(getPasswordStrength);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An exception thrown while handling any case is reported through
                    // MobileUtil.handleException instead of propagating out of handleMessage.
                    MobileUtil.handleException(activity, e);
                }
            }
        } else if (isActivityValid()) {
            final Activity activity = getActivity();
            resetOnError(activity, message);
        }
    }
}
