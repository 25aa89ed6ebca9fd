/*
 * Base for the login-flow activities: it holds the injected login services and routes requests to
 * LoginController. The submit methods pick the result handler by testing which concrete activity
 * this is, so an instance of any subclass not named in a branch dispatches nothing.
 * recordLoginAccess and showConfirmDialog need no such test and work from any subclass.
 * ChangePasswordActivity reaches the controller through submitAuthRetry, passing its presenter.
 */
package com.ixnerex.polaris.login.activities;

import com.ixnerex.polaris.PolarisBaseAppCompatActivity;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.service.login.data.tos.RecordUserAccessRequest;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;

import app.login.ui.PasswordChangeCallback;

import dialog.ConfirmDialogBuilder;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

public abstract class LoginParentActivity extends PolarisBaseAppCompatActivity {

    public boolean inProgress;
    public boolean isAccessRecord;

    @Inject
    TouchIdUtil touchIdUtil;
    @Inject
    LoginController mLoginController;
    @Inject
    @Named(value = "LoggedInUser")
    UserCapabilities userCapabilities;
    @Inject
    LoginUtil loginUtil;

    /**
     * Sends action 2012; only LoginActivity also stores the code in its handler's
     * pendingRequestCode, and does so before dispatching.
     */
    public final void submitAuthRequest(HashMap params) {
        if (this instanceof LoginActivity) {
            ((LoginActivity)this).loginHandler.pendingRequestCode = 2012;
            mLoginController.dispatchLoginAction(2012, ((LoginActivity)this).loginHandler, params);
        } else if (this instanceof MFAActivity) {
            mLoginController.dispatchLoginAction(2012, ((MFAActivity) this).mHandler, params);
        } else if (this instanceof ChangePasswordActivity) {
            mLoginController.dispatchLoginAction(2012, ((ChangePasswordActivity)this).presenter, params);
        }
    }
    /**
     * Same routing as submitAuthRequest but with action 2015, again setting pendingRequestCode
     * only for LoginActivity.
     */
    public final void submitAuthRetry(HashMap params) {
        if (this instanceof LoginActivity) {
            ((LoginActivity)this).loginHandler.pendingRequestCode = 2015;
            mLoginController.dispatchLoginAction(2015, ((LoginActivity)this).loginHandler, params);
        } else if (this instanceof MFAActivity) {
            mLoginController.dispatchLoginAction(2015, ((MFAActivity) this).mHandler, params);
        } else if (this instanceof ChangePasswordActivity) {
            mLoginController.dispatchLoginAction(2015, ((ChangePasswordActivity)this).presenter, params);
        }
    }

    /**
     * Action 2020 with a null handler, so no result comes back here; isAccessRecord is set right
     * after dispatch, not on success.
     */
    public final void recordLoginAccess(){
        RecordUserAccessRequest recordUserAccessRequest = new RecordUserAccessRequest();
        RecordUserAccessRequest.UserAccessParam userAccessParam = new RecordUserAccessRequest.UserAccessParam();
        recordUserAccessRequest.userAccessParam = userAccessParam;
        userAccessParam.accessTypeUri = "urn:ixnerex:user-access-type:login";
        HashMap<String, Object> requestObjects = new HashMap<>();
        requestObjects.put(RecordUserAccessRequest.REQUEST_KEY, recordUserAccessRequest);
        mLoginController.dispatchLoginAction(2020, null, requestObjects);
        isAccessRecord = true;
    }

    /**
     * Action 2016 is sent only from MFAMethodsActivity or MFAActivity, each with its own handler
     * field; MFAMethodsActivity is tested first.
     */
    public final void submitMfaRequest(HashMap params) {
        if (this instanceof MFAMethodsActivity) {
            mLoginController.dispatchLoginAction(2016, ((MFAMethodsActivity) this).handler, params);
        } else if (this instanceof MFAActivity) {
            mLoginController.dispatchLoginAction(2016, ((MFAActivity) this).mHandler, params);
        }
    }

    /**
     * Shows the password-change-required dialog with one OK button whose PasswordChangeCallback
     * receives the login-state URI and password passed in here.
     */
    public final void showConfirmDialog(String loginStateUri, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Message", MobileUtil.getResourceString(this, R.string.password_change_required));
        params.put("PositiveButtonLabel", MobileUtil.getResourceString(this, R.string.ok));
        params.put("PositiveButtonListener", new PasswordChangeCallback(this, loginStateUri, password));
        ConfirmDialogBuilder.create(this, false, params).show();
    }

}
