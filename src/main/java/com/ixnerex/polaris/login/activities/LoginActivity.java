/*
 * Login screen that takes a user from company name to credentials or an identity provider, and
 * then on to the main screen. onCreate either restores an active session, showing a loading layout
 * and sending request 2012, or builds the company form. submitLogin then sends one of two things:
 * a 2001 request with company and user name through performLogin, or, once the password field is
 * visible, the credentials through submitAuthRetry. LoginHandler receives replies on the main
 * thread: 2001 stores the login data and shows providers, 2015 routes to MFA, password change or
 * submitAuthRequest, 2012 launches the main screen, and 1002 errors are handled according to
 * pendingRequestCode, which callers set before dispatching. EventBus events arrive only between
 * onStart and onStop.
 */
package com.ixnerex.polaris.login.activities;

import app.SessionManager;
import app.databinding.ListBinding;
import app.login.async.DelayedRunnable;
import app.login.ui.LoginClickListener;
import app.login.ui.LoginEditorListener;
import app.login.ui.LoginTextWatcher;
import app.login.ui.NavigationCallback;
import app.login.ui.ProviderAdapter;
import app.ui.EdgeToEdgeHelper;
import dialog.ConfirmDialogBuilder;
import json.PolarisRuntimeException;
import listeners.RememberMeListener;
import notification.NotificationHelper;
import views.ToolbarBinding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.login.util.MFAUtil;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.connection.ServerResponseListener;
import com.ixnerex.polaris.service.exception.PolarisException;
import com.ixnerex.polaris.service.login.data.tos.AuthenticationServiceProvider;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.Login;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.data.tos.LoginInComplete;
import com.ixnerex.polaris.service.login.data.tos.MFADetails;
import com.ixnerex.polaris.service.login.event.LoginEvent;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;
import com.ixnerex.polaris.util.OverlayHandler;
import com.ixnerex.polaris.util.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

public class LoginActivity extends LoginParentActivity {

    public static final int defaultRequestCode = 0;
    /**
     * Inflated in onCreate on both paths, so the handler and helpers can touch these views even
     * while the session_loading layout is the one displayed.
     */
    public ListBinding binding;
    public ToolbarBinding toolbarBinding;
    /**
     * Created only by showAuthProviders when more than one provider is left to list; it stays null
     * until then.
     */
    public ProviderAdapter adapter;

    /**
     * It is created in onCreate, so requests sent before that point have no handler.
     */
    public LoginHandler loginHandler;
    /**
     * mIsGoogleSSO goes into request args as the string "true" or "false"; when it is set,
     * performLogin and submitLogin leave the login button label alone. newLogin makes
     * launchMainScreen call recordLoginAccess, and no shown code sets it back to false.
     */
    public boolean mIsGoogleSSO, newLogin;
    /**
     * The four injected fields are filled by LoginActivity$$InjectAdapter at the start of onCreate
     * and are null before that.
     */
    @Inject
    PermissionHelper permissionHelper;
    @Inject
    EventBus mEventBus;
    @Inject
    ServerResponseListener serverResponseListener;
    @Inject
    MFAUtil mfaUtil;

    /**
     * Read from the fromAutoLogout extra. On a 401 or 403 with an active session, it makes the
     * handler relaunch the screen directly instead of showing the session-expired dialog.
     */
    public boolean isFromAutoLogout = false;
    /**
     * Read from the TenantMigrated extra. When it is set and no session is active, initViews keeps
     * the credential fields hidden for a remembered user.
     */
    public boolean isTenantMigrated = false;

    /**
     * Read from the intent in onCreate and set back to false when onCreate ends. showAuthProviders
     * reads it to decide whether to consult app restrictions.
     */
    public boolean isLogOut;

    /**
     * Cleared by the first notification permission result. The submitLogin call made from
     * onRequestPermissionsResult then goes on to submitAuthRetry instead of asking again.
     */
    public boolean askNotificationPermission = true;

    @SuppressLint("HandlerLeak")
    public static class LoginHandler extends Handler {

        public final LoginActivity activity;
        /**
         * Code of the last request dispatched with this handler, used by case 1002 to choose how
         * an error is shown. It starts at 0, which falls through to the generic showError branch.
         */
        public int pendingRequestCode;

        public LoginHandler(LoginActivity activity) {
            this.activity = activity;
        }

        /**
         * Re-enables both buttons and hides both progress bars. The password is cleared only when
         * its field is visible, so during the company step the hidden field's text is not touched.
         */
        public final void showError(Message msg) {
            MobileUtil.handleException(activity, msg.obj);
            activity.binding.loginButton.setClickable(true);
            activity.binding.ssoButton.setClickable(true);
            activity.binding.loginProgressBar.setVisibility(View.INVISIBLE);
            activity.binding.ssoProgressBar.setVisibility(View.INVISIBLE);
            /* clear password */
            if (activity.binding.passwordInput.getVisibility() == View.VISIBLE) {
                activity.binding.passwordInput.setText("");
            }
        }

        /**
         * Clears the session and relaunches this screen as a logout, passing the Company and
         * UserName preferences (read after the session is cleared) in the extras. MainActivity is
         * finished and its static reference nulled. This task is then removed before the new
         * screen starts, and FLAG_ACTIVITY_NEW_TASK gives that screen a task of its own.
         */
        public final void restartForLogout() {
            SessionManager.clearSession();
            Bundle bundle = new Bundle();
            bundle.putString("company", SessionManager.readPref("Company"));
            bundle.putString("userName", SessionManager.readPref("UserName"));
            bundle.putBoolean("isLogOut", true);
            bundle.putBoolean("isAutoLogoutException", true);
            Intent intent = new Intent(PolarisApp.getAppContext(), LoginActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PolarisApp.mainActivity != null) {
                PolarisApp.mainActivity.finish();
                PolarisApp.mainActivity = null;
            }
            activity.finishAndRemoveTask();
            activity.startActivity(intent);
        }

        public final void showSessionExpiredDialog() {
            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("Message", MobileUtil.getResourceString(this.activity, R.string.session_expired));
            args.put("PositiveButtonLabel", MobileUtil.getResourceString(this.activity, R.string.ok));
            // The dialog's OK listener is given this handler rather than the activity.
            args.put("PositiveButtonListener", new LoginActionListener(this));
            ConfirmDialogBuilder.create(this.activity, false, args)
                    .show();
        }

        @Override
        public final void handleMessage(Message msg) {
            if (this.activity != null) {
                try {
                    /* the overlay stays while the home summary loads or a completed login continues */
                    boolean loginCompleted = msg.what == 2015 && msg.obj instanceof LoginGetResponse
                            && ((LoginGetResponse) msg.obj).loginIncomplete == null;
                    // For every other message the screen is reset before the switch: overlay
                    // hidden, both progress bars hidden and both buttons clickable again. A 2001
                    // reply also turns the button label back from the company-check text to Log
                    // In.
                    if (msg.what != 2012 && !loginCompleted) {
                        OverlayHandler.getInstance().hide();
                        if (msg.what == 2001) {
                            activity.binding.loginButton.setText(MobileUtil.getResourceString(activity, R.string.log_in));
                        }
                        activity.binding.loginProgressBar.setVisibility(View.INVISIBLE);
                        activity.binding.ssoProgressBar.setVisibility(View.INVISIBLE);
                        activity.binding.loginButton.setClickable(true);
                        activity.binding.ssoButton.setClickable(true);
                    }
                    switch (msg.what) {

                        // Home summary reply. A HomeSummaryDetails object is stored globally and
                        // its user URI saved. Any other non-null object still refreshes the user
                        // capabilities from whatever summary PolarisApp already holds. Only a
                        // HomeSummaryDetails launches the main screen, and request 2018 is
                        // dispatched even when the object is null.
                        case 2012: {
                            HomeSummaryDetails summary = null;
                            if (msg.obj != null) {
                                if (msg.obj instanceof HomeSummaryDetails) {
                                    summary = (HomeSummaryDetails) msg.obj;
                                    PolarisApp.homeSummaryDetails = summary;
                                    // A missing link in the summary chain throws
                                    // NullPointerException here. The outer catch reports it, and
                                    // neither the main screen launch nor request 2018 is reached.
                                    SessionManager.writePref("UserUri", PolarisApp.homeSummaryDetails.getD().getUserSummary().getUser().getUri());
                                }
                                if (activity.userCapabilities != null) {
                                    // canViewPsa and homeSummary are reset first so values from a
                                    // previous user do not carry over past updateFromSummary.
                                    activity.userCapabilities.canViewPsa = false;
                                    activity.userCapabilities.homeSummary = null;
                                    activity.userCapabilities.updateFromSummary(PolarisApp.homeSummaryDetails);
                                }
                                if (summary != null) {
                                    // An earlier true is kept, and an arg1 of 1 also marks the
                                    // login as new. For example, arg1 0 with newLogin already true
                                    // still records the access.
                                    activity.newLogin = activity.newLogin || msg.arg1 == 1;
                                    activity.launchMainScreen();
                                }
                            }
                            activity.mLoginController.dispatchLoginAction(2018, null, null);
                            break;
                        }

                        // Reply to the 2001 request. Its data bundle must carry a Login under
                        // "login"; a missing one throws inside the try and is reported by the
                        // catch. The service endpoint is saved only when the reply names one, so
                        // an earlier stored endpoint is otherwise kept.
                        case 2001: {

                            activity.binding.loginProgressBar.setVisibility(View.INVISIBLE);
                            activity.binding.ssoProgressBar.setVisibility(View.INVISIBLE);
                            Bundle optionsBundle = msg.getData();
                            Login login = (Login) optionsBundle.getSerializable("login");
                            SessionManager.saveCredentials(optionsBundle.getString("company"), optionsBundle.getString("userName"));
                            if (login.getServiceEndpointRootUrl() != null) {
                                SessionManager.saveServiceEndPoint(login.getServiceEndpointRootUrl());
                            }
                            SessionManager.writePref("BaseUrl", ServiceUrls.getBaseUrl());
                            // Remember-me takes the text currently in the fields, not the company
                            // and user name from the reply bundle.
                            if (activity.binding.checkBox.isChecked()) {
                                SessionManager.saveRememberMe(activity.binding.companyInput.getText().toString(), activity.binding.usernameInput.getText().toString());
                            } else {
                                SessionManager.clearRememberMe();
                            }
                            activity.loginUtil.sendLoginUpdateToTimeIntelligence();
                            showAuthProviders(activity, login.authenticationServiceProviderList);
                            break;
                        }

                        case 1002: {

                            // A TenantTargetNotFoundError1 error is dropped without any message;
                            // only the reset above the switch applies.
                            if (null != msg.obj && msg.obj instanceof PolarisRuntimeException && ((PolarisRuntimeException) msg.obj).errorDetails instanceof ErrorResponse) {
                                ErrorResponse errorResponse = (ErrorResponse) ((PolarisRuntimeException) msg.obj).errorDetails;
                                String errorType = errorResponse.type;
                                if ("TenantTargetNotFoundError1".equals(errorType)) {
                                    return;
                                }
                            }

                            // A 401 or 403 while a session is active is treated as an expired
                            // session. After auto logout the screen relaunches directly; otherwise
                            // the user sees a dialog first. The failed request's own status comes
                            // first: the listener holds the last status of any request, and the
                            // company lookup that onResume sends may have replaced it.
                            int responseCode = msg.obj instanceof PolarisException && ((PolarisException) msg.obj).responseCode != 0 ? ((PolarisException) msg.obj).responseCode : activity.serverResponseListener.getResponseCode();
                            // Without an active session, a 401 or 403 falls through to the
                            // pendingRequestCode branches like any other error.
                            if (SessionManager.isSessionActive() && (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpURLConnection.HTTP_FORBIDDEN)) {
                                SessionManager.clearSession();
                                if (!activity.isFromAutoLogout) {
                                    showSessionExpiredDialog();
                                } else {
                                    restartForLogout();
                                }
                            } else if (pendingRequestCode == 2001) {
                                Object errorObj = msg.obj;
                                if (errorObj instanceof PolarisException) {
                                    PolarisException polarisException = (PolarisException) errorObj;
                                    if ((polarisException).errorDetails != null) {
                                        // An errorDetails of another type throws
                                        // ClassCastException, which the outer catch reports in
                                        // place of showError.
                                        ErrorResponse errorGetResponseDto = (ErrorResponse) (polarisException).errorDetails;
                                        String errorMessage = NetworkErrorHelper.getErrorMessage(errorGetResponseDto);
                                        if (errorMessage.equals(SessionManager.context.getResources().getString(R.string.login_unknownCompanyFailureMessage))) {
                                            activity.binding.loginButton.setText(MobileUtil.getResourceString(activity, R.string.next_button));
                                        }
                                    }

                                }
                                showError(msg);
                            } else if (pendingRequestCode == 2012) {
                                MobileUtil.handleException(activity, msg.obj);
                                activity.binding.loginButton.setText(MobileUtil.getResourceString(activity, R.string.log_in));
                            } else if (pendingRequestCode == 2015) {
                                MobileUtil.handleException(activity, msg.obj);
                                activity.binding.loginButton.setText(MobileUtil.getResourceString(activity, R.string.log_in));
                            } else {
                                showError(msg);
                            }
                            break;
                        }

                        // Credential reply; any object that is not a LoginGetResponse is ignored.
                        // A reply with no loginIncomplete calls submitAuthRequest with new_login
                        // set. An incomplete reply goes to MFA or a password change; when neither
                        // flag is set nothing more happens, and the overlay was already hidden
                        // above.
                        case 2015: {
                            if (msg.obj != null && (msg.obj instanceof LoginGetResponse)) {
                                LoginGetResponse loginGetResponse = (LoginGetResponse) msg.obj;
                                LoginInComplete incompleteObj = loginGetResponse.loginIncomplete;
                                if (incompleteObj != null) {
                                    if (incompleteObj.isMFARequired) {
                                        MFADetails mfaDetails = activity.mfaUtil.buildMfaDetails(incompleteObj);

                                        // With no MFA methods the user only sees a dialog and
                                        // stays on this screen.
                                        if (null == mfaDetails.mfaMethodsArrayList || mfaDetails.mfaMethodsArrayList.isEmpty()) {
                                            HashMap<String, Object> args = new HashMap<String, Object>();
                                            args.put("Message", MobileUtil.getResourceString(activity, R.string.mfa_no_methods));
                                            args.put("PositiveButtonLabel", MobileUtil.getResourceString(activity, R.string.ok));
                                            args.put("PositiveButtonListener", new DialogCloseListener());
                                            ConfirmDialogBuilder.create(activity, false, args)
                                                    .show();
                                        } else {
                                            Intent intent = new Intent();
                                            // The method chooser opens only for several methods
                                            // when no OTP has been sent yet. One method, or an OTP
                                            // already sent, goes straight to MFAActivity with
                                            // method 0. For example, three methods with
                                            // autoOtpSent true open MFAActivity with the first
                                            // one.
                                            if (mfaDetails.mfaMethodsArrayList.size() != 1 && !loginGetResponse.loginIncomplete.autoOtpSent) {
                                                intent = new Intent(activity, MFAMethodsActivity.class);
                                                intent.putExtra("MFADetails", (Parcelable) mfaDetails);
                                            } else {
                                                intent = new Intent(activity, MFAActivity.class);
                                                intent.putExtra("Mfa_Method", (Parcelable) mfaDetails.mfaMethodsArrayList.get(0));
                                                intent.putExtra("LoginStateUri", mfaDetails.loginStateUri);
                                            }

                                            // The password is passed on only in the form
                                            // TouchIdUtil.encrypt returns. An empty field adds no
                                            // Password extra.
                                            if (!TextUtils.isEmpty(activity.binding.passwordInput.getText().toString())) {
                                                String passwordInput = activity.binding.passwordInput.getText().toString();
                                                activity.touchIdUtil.createLoginKey();
                                                String encodedPassword = TouchIdUtil.encrypt(passwordInput);
                                                intent.putExtra("Password", encodedPassword);
                                            }
                                            activity.startActivity(intent);
                                        }

                                    } else if (incompleteObj.isPasswordChangeRequired) {
                                        // Starts as an empty string, so showConfirmDialog gets ""
                                        // rather than null when the password field is empty.
                                        String passwordText = "";
                                        if (!TextUtils.isEmpty(activity.binding.passwordInput.getText().toString())) {
                                            String passwordInput = activity.binding.passwordInput.getText().toString();
                                            activity.touchIdUtil.createLoginKey();
                                            String encodedPassword = TouchIdUtil.encrypt(passwordInput);
                                            passwordText = encodedPassword;
                                        }
                                        activity.showConfirmDialog(loginGetResponse.loginIncomplete.loginStateUri, passwordText);
                                    }

                                } else {
                                    HashMap<String, Object> args = new HashMap<String, Object>();
                                    args.put("new_login", true);
                                    activity.submitAuthRequest(args);
                                }
                            }
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    // Any failure in a case, including a bad cast or null, is reported here;
                    // whatever UI reset ran before it stays in place.
                    MobileUtil.handleException(activity, e);
                }
            }

        }
    }


    /*
     * Check if there are any authentication service providers corresponding to
     * the company. If there are multiple providers, show a list of links and
     * let the user choose one of the options such as SSO or the internal login.
     */
    public static void showAuthProviders(LoginActivity loginActivity, List<AuthenticationServiceProvider> authenticationServiceProviderList) {

        // A null or empty list changes nothing on screen. The size check counts the internal
        // provider too. [internal, SSO] has size 2, so the internal entry is removed, credential
        // fields appear with an "or" footer, and only SSO is listed. [SSO1, SSO2] hides the user
        // name field and login button and lists both. A lone internal provider shows credential
        // fields; a lone external one opens its URL.
        if (authenticationServiceProviderList != null && (!authenticationServiceProviderList.isEmpty())) {
            // Only checks at this point. The internal entry is removed later, and only in the
            // multi-provider branch, so a lone internal provider stays in the list.
            boolean isIxnerexExists = LoginActivity.removeInternalProvider(authenticationServiceProviderList,false);
            if (authenticationServiceProviderList.size() > 1) {
                loginActivity.binding.loginButton.setBackground(loginActivity.getResources()
                        .getDrawable(R.drawable.provider_button_background, loginActivity.getTheme()));
                loginActivity.binding.loginButton.setTextColor(ContextCompat.getColor(loginActivity, R.color.provider_button_text));

                if (isIxnerexExists){
                    LoginActivity.removeInternalProvider(authenticationServiceProviderList,true);
                    loginActivity.showCredentialFields();
                    loginActivity.binding.footerLabel.setText(String.format("%s %s", MobileUtil.getResourceString(loginActivity, R.string.footer_or), MobileUtil.getResourceString(loginActivity, R.string.provider_footer_text)));
                }
                else {
                    /* for removing space */
                    loginActivity.binding.usernameLabel.setVisibility(View.GONE);
                    loginActivity.binding.usernameInput.setVisibility(View.GONE);
                    loginActivity.binding.loginButton.setVisibility(View.GONE);
                    loginActivity.binding.footerLabel.setText(MobileUtil.getResourceString(loginActivity, R.string.provider_footer_text));
                }
                loginActivity.binding.footerLayout.setVisibility(View.VISIBLE);

                loginActivity.binding.recyclerView.setLayoutManager(new LinearLayoutManager(loginActivity, LinearLayoutManager.VERTICAL, false));
                loginActivity.binding.recyclerView.setNestedScrollingEnabled(false);
                // A new adapter is built for each reply. Its items are set after setAdapter, so
                // notifyDataSetChanged is what makes the list show them.
                loginActivity.adapter = new ProviderAdapter(loginActivity);
                loginActivity.binding.recyclerView.setAdapter(loginActivity.adapter);
                loginActivity.adapter.items = authenticationServiceProviderList;
                loginActivity.adapter.loginActivity = loginActivity;
                loginActivity.adapter.notifyDataSetChanged();
            } else {
                loginActivity.binding.loginButton.setBackground(loginActivity.getResources()
                        .getDrawable(R.drawable.rounded_button, loginActivity.getTheme()));

                loginActivity.binding.loginButton.setTextAppearance(R.style.GoogleText);
                if (isIxnerexExists) {
                    loginActivity.showCredentialFields();
                } else {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SessionManager.context);
                    boolean isRememberMe = preferences.getBoolean("rememberMeChecked", false);
                    if (isRememberMe) {
                        // Remember-me is refreshed with the company text and a null user name.
                        SessionManager.saveRememberMe(loginActivity.binding.companyInput.getText().toString(), null);
                    }
                    Bundle appRestrictions = null;
                    String username = null;
                    String companyName = null;
                    // After a logout, if managed app restrictions set a company or a user name,
                    // the UserName preference is cleared and the provider page is not opened,
                    // leaving the user on this screen. A failure while reading restrictions leaves
                    // them null, and the URL opens as usual.
                    if (loginActivity.isLogOut) {
                        try {
                            appRestrictions = ((RestrictionsManager) loginActivity.getSystemService(Context.RESTRICTIONS_SERVICE)).getApplicationRestrictions();
                        } catch (Exception e) {
                            /* swallow this exception, the restrictions stay empty */
                        }
                        if (null != appRestrictions) {
                            companyName = appRestrictions.getString("com.ixnerex.companyname");
                            username = appRestrictions.getString("com.ixnerex.username");
                            if(!TextUtils.isEmpty(companyName) || !TextUtils.isEmpty(username)){
                                SessionManager.writePref("UserName","");
                                return;
                            }
                        }
                    }
                    loginActivity.openProviderUrl(authenticationServiceProviderList.get(0));
                }
            }
        }
    }

    /**
     * Finds the first provider whose protocolUri, or providerUri when protocolUri is empty,
     * matches either internal URN. With remove set, that one entry is taken out of the caller's
     * list. The loop returns at the first match, so any later match stays in the list, and an
     * empty list returns false.
     */
    public static boolean removeInternalProvider(List<AuthenticationServiceProvider> mAuthenticationServiceProviderList,boolean remove){
        for (int i = 0; i < mAuthenticationServiceProviderList.size(); i++) {
            String protocolUri = mAuthenticationServiceProviderList.get(i).protocolUri;
            if (TextUtils.isEmpty(protocolUri)) {
                protocolUri = mAuthenticationServiceProviderList.get(i).providerUri;
            }
            if ("urn:ixnerex:identity-provider-protocol:ixnerex-internal".equals(protocolUri) || "urn:ixnerex-saas-security:authentication-provider:ixnerex".equals(protocolUri)) {
                if (remove)
                    mAuthenticationServiceProviderList.remove(mAuthenticationServiceProviderList.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * timeoutMillis is static, so the longer value also applies to every later overlay until something
     * resets it.
     */
    public final void performLogin(OverlayHandler overlayHandler, HashMap<String, Object> args) {
        // 216000000 ms is 60 hours. When mIsGoogleSSO is set, both the label change and the
        // timeout change are skipped.
        if (!mIsGoogleSSO) {
            binding.loginButton.setText(MobileUtil.getResourceString(this, R.string.checking_company));
            OverlayHandler.timeoutMillis = 216000000L;
        }
        // The reply reaches loginHandler. Its error branch reads pendingRequestCode, so a caller
        // that wants company-step error handling sets that code first.
        mLoginController.dispatchLoginAction(2001, loginHandler, args);

    }

    public final void launchMainScreen() {
        // The new_login extra is consumed once: it sets newLogin and is then reset to false, so a
        // later call with the same intent does not set it again.
        if (this.getIntent() != null && this.getIntent().getBooleanExtra("new_login", false)) {
            newLogin = true;
            this.getIntent().putExtra("new_login", false);

        }
        if (newLogin) {
            recordLoginAccess();

        }
        loginUtil.sendLoginUpdateToTimeIntelligence();
        final Intent sourceIntent = getIntent();
        final String sourceIntentType = sourceIntent.getStringExtra("type");
        Intent targetIntent = new Intent(this, MainActivity.class);
        // Routing depends on the type extra. Null or "launch" opens MainActivity with CLEAR_TOP,
        // and "psa" opens PolarisWebViewActivity with the deep link. Any other value opens
        // MainActivity and sets inProgress, so the remember-me state is saved or cleared first.
        if (sourceIntentType != null && !"launch".equals(sourceIntentType)) {
            if ("psa".equals(sourceIntentType)) {
                targetIntent = new Intent(this, PolarisWebViewActivity.class);
                targetIntent.putExtra("psaDeepLinkUrlKey", sourceIntent.getStringExtra("psaDeepLinkUrlKey"));
            } else {
                inProgress = true;
            }
        } else {
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // inProgress can also already be true from code outside this method. In that case this
        // block also runs for a psa route and adds CLEAR_TOP to the web view intent.
        if(inProgress) {
            if (binding.checkBox.isChecked()) {
                SessionManager.saveRememberMe(binding.companyInput.getText().toString(), binding.usernameInput.getText().toString());
            } else {
                SessionManager.clearRememberMe();
            }
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Removing type keeps this intent from routing the same way again if it is reused.
        sourceIntent.removeExtra("type");
        finishAndRemoveTask();
        startActivity(targetIntent);
        finish();

    }

    public final void submitLogin() {
        try {
            MobileUtil.hideKeyboard(this);
            OverlayHandler overlayHandler = OverlayHandler.getInstance();
            // A hidden password field means the company step: company and user name go out through
            // performLogin, with spaces removed from the company, so "my co" becomes "myco".
            // Otherwise the credential step builds company, user name and password for
            // submitAuthRetry.
            if (binding.passwordInput.getVisibility() == View.GONE) {
                HashMap<String, Object> args = new HashMap<>();
                args.put("isGoogleSso", "" + mIsGoogleSSO);
                args.put("company", binding.companyInput.getText().toString().replaceAll(" ", ""));
                args.put("userName", binding.usernameInput.getText().toString());
                args.put("target", "/mobile-sso-landing");
                try {
                    touchIdUtil.saveCredentials(binding.companyInput.getText().toString().replaceAll(" ", ""), binding.usernameInput.getText().toString());
                } catch (Exception e) {
                    // A credential-store failure is only reported through
                    // MobileUtil.handleException, and the login still goes ahead.
                    MobileUtil.handleException(LoginActivity.this, e.getMessage());
                }
                // Set before dispatch so that a 1002 reply to this request takes the company-step
                // error branch.
                loginHandler.pendingRequestCode = 2001;

                if (!validateInput(args)) {
                    hideProgress();
                    return;
                }
                performLogin(overlayHandler, args);
            } else {
                if (!mIsGoogleSSO) {
                    binding.loginButton.setText(MobileUtil.getResourceString(this, R.string.logging_in));
                }
                HashMap<String, Object> args = new HashMap<>();
                // The company field is split only while SessionManager.companyName is empty.
                // "eu1/acme" gives server "eu1" and company "acme", "a/b/acme" gives server "a/b",
                // and a value without a slash stores an empty server. A companyName already set,
                // as loginWithTouchId sets it, is used without reading the field.
                if (SessionManager.companyName == null || SessionManager.companyName.isEmpty()){
                    SessionManager.companyName = binding.companyInput.getText().toString();

                    if (SessionManager.companyName.contains("/")) {
                        String server = SessionManager.companyName.substring(0, SessionManager.companyName.lastIndexOf("/"));
                        SessionManager.companyName = SessionManager.companyName.substring(SessionManager.companyName.lastIndexOf("/") + 1, SessionManager.companyName.length());
                        SessionManager.writePref("server", server);
                    } else {
                        SessionManager.writePref("server", "");
                    }
                }
                args.put("company", SessionManager.companyName);
                // From here PolarisApp.serverUrl holds the company name and PolarisApp.tenantId
                // the user name.
                PolarisApp.serverUrl = SessionManager.companyName;
                PolarisApp.tenantId = binding.usernameInput.getText().toString();
                args.put("userName", PolarisApp.tenantId);
                args.put("password", binding.passwordInput.getText().toString());
                SessionManager.saveCredentials(PolarisApp.serverUrl, PolarisApp.tenantId);
                try {
                    touchIdUtil.saveCredentials(PolarisApp.serverUrl, PolarisApp.tenantId);
                    touchIdUtil.savePassword(PolarisApp.serverUrl, PolarisApp.tenantId, binding.passwordInput.getText().toString());
                } catch (Exception e) {
                    MobileUtil.handleException(LoginActivity.this, e.getMessage());
                }
                if (binding.checkBox.isChecked()) {
                    // Remember-me stores the raw field text, including any server prefix, together
                    // with the user name.
                    SessionManager.saveRememberMe(binding.companyInput.getText().toString(), PolarisApp.tenantId);
                } else {
                    SessionManager.clearRememberMe();
                }
                try {
                    // Cookie setup failures are ignored, and the login continues.
                    SessionManager.initCookies(this);
                }
                catch (Exception e) {
                }
                args.put("userName", binding.usernameInput.getText().toString());
                args.put("password", binding.passwordInput.getText().toString());

                // On a failed check the label goes back to Log In. This path never sets
                // pendingRequestCode, so a later 1002 error is handled by the branch matching
                // whatever code was stored last.
                if (!validateInput(args)) {
                    hideProgress();
                    binding.loginButton.setText(MobileUtil.getResourceString(this, R.string.log_in));
                    return;
                }
                // On legacy hosts running Android 13 or later, a missing POST_NOTIFICATIONS grant
                // stops the login to ask for it. onRequestPermissionsResult then clears
                // askNotificationPermission and calls submitLogin again, which reaches
                // submitAuthRetry. Other hosts only create the notification channel on Android 13
                // or later.
                if (SessionManager.isLegacyHost()) {
                    if(askNotificationPermission) {
                        String permission = Manifest.permission.POST_NOTIFICATIONS;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && (TextUtils.isEmpty(permission)
                                || ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)) {
                            String permissions[] = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                            ActivityCompat.requestPermissions(this, permissions, 1005);
                            return;
                        }
                    }
                    submitAuthRetry(args);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        NotificationHelper.createNotificationChannel(this);
                    }

                    submitAuthRetry(args);
                }
            }
        } catch (Exception e) {
            MobileUtil.handleException(this, e);
        }
    }

    public final void openProviderUrl(AuthenticationServiceProvider provider) {
        try {
            // The whole query string is URL-encoded before it is appended, so "?", "=" and "&"
            // reach the provider URL as %3F, %3D and %26.
            String encodedUrl = URLEncoder.encode("?app_id=polaris&RequestCookies=True", "UTF-8");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(provider.requestUrl + encodedUrl));
            // This task is removed before the browser starts. If no activity can open the URL,
            // only the toast follows and SsoPending is not written.
            this.finishAndRemoveTask();
            startActivity(i);
            // Only from now on does the launch screen take the session cookies that the provider's
            // page sends back through the app's link.
            SessionManager.writePref("SsoPending", "true");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, getString(R.string.no_browser_for_provider), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ((PolarisApp) this.getApplicationContext()).objectGraph.inject(this);
        // Injection runs before super.onCreate, so the injected fields are set for anything the
        // parent's onCreate does.
        try {
            super.onCreate(savedInstanceState);
            binding = ListBinding.inflate(getLayoutInflater());
            toolbarBinding = ToolbarBinding.bind(binding.rootView);

            Intent intent = getIntent();
            this.isLogOut = intent.getBooleanExtra("isLogOut", false);
            // The isLogOut extra is removed once read, so a recreated activity is not treated as a
            // logout again; fromAutoLogout is left in the intent.
            intent.removeExtra("isLogOut");
            this.isFromAutoLogout = getIntent().getBooleanExtra("fromAutoLogout",
                    false);
            this.isTenantMigrated = getIntent().getBooleanExtra("TenantMigrated", false);
            // On logout, a logout broadcast goes to the package MobileUtil names and to the first
            // installed time-intelligence package. The packages are checked in the order
            // com.ixnerex.timeintelligencev2, then .inhouse, then .debug.
            if (this.isLogOut || this.isFromAutoLogout) {

                String packageName = MobileUtil.getAppPackageName();

                if(!TextUtils.isEmpty(packageName)) {
                    Intent intentObj = new Intent();
                    intentObj.setAction("com.ixnerex.sharedlogin.receiver.ACTION_LOGOUT"); //Action for implicit intent
                    LoginUtil.sendSecureBroadcast(packageName,intentObj,"com.repliconandroid.SharedLoginIntentReceiver");
                }

                PackageManager pm = PolarisApp.getAppContext().getApplicationContext().getPackageManager();
                Intent timeIntelligenceIntent = pm.getLaunchIntentForPackage("com.ixnerex.timeintelligencev2");
                Intent timeIntelligenceInhouseIntent = PolarisApp.getAppContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.ixnerex.timeintelligencev2.inhouse");
                Intent timeIntelligenceDebugIntent = PolarisApp.getAppContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.ixnerex.timeintelligencev2.debug");

                String timeIntelligencePackageName = "";
                if(timeIntelligenceIntent != null || timeIntelligenceInhouseIntent != null || timeIntelligenceDebugIntent != null) {
                    if(timeIntelligenceIntent != null)
                        timeIntelligencePackageName = "com.ixnerex.timeintelligencev2";
                    else if(timeIntelligenceInhouseIntent != null )
                        timeIntelligencePackageName = "com.ixnerex.timeintelligencev2.inhouse";
                    else
                        timeIntelligencePackageName = "com.ixnerex.timeintelligencev2.debug";
                }

                if(!TextUtils.isEmpty(timeIntelligencePackageName)) {
                    Intent intentObj = new Intent();
                    intentObj.setAction("com.ixnerex.sharedlogin.receiver.ACTION_LOGOUT"); //Action for implicit intent
                    LoginUtil.sendSecureBroadcast(timeIntelligencePackageName,intentObj,"com.ixnerex.timeintelligencev2.SharedLoginIntentReceiver");
                }

            }
            // TenantMigrated is dropped after reading, so it applies only to this launch.
            getIntent().removeExtra("TenantMigrated");
            loginHandler = new LoginHandler(this);
            // With an active session, the base URL and cookies are restored. Crash and analytics
            // collection are enabled only on legacy hosts. A loading layout replaces binding.rootView,
            // and the home summary is requested.
            if (SessionManager.isSessionActive()) {
                ServiceUrls.baseUrl = SessionManager.readPref("BaseUrl");
                try {
                    SessionManager.initCookies(this);
                }
                catch (Exception e) {
                }
                /*
                 * Crash reporting and analytics are not used for robolectric
                 * test runs
                 */
                if (!"robolectric".equals(Build.FINGERPRINT)) {
                    FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                    if (firebaseCrashlytics == null) {
                        // Throwing here sends control to the outer catch. The loading layout and
                        // the 2012 request are then skipped.
                        throw new NullPointerException(
                                "FirebaseCrashlytics component is not present.");
                    }
                    firebaseCrashlytics.setCrashlyticsCollectionEnabled(SessionManager.isLegacyHost());
                    FirebaseAnalytics.getInstance(SessionManager.context).setAnalyticsCollectionEnabled(SessionManager.isLegacyHost());
                }
                setContentView(R.layout.session_loading);
                HashMap<String, Object> args = new HashMap<>();
                // Set before dispatch, so a 1002 reply to the summary request takes the branch
                // that sets the label to Log In without clearing the password.
                loginHandler.pendingRequestCode = 2012;
                mLoginController.dispatchLoginAction(2012, loginHandler, args);
            } else {
                setContentView(binding.rootView);

                // Above API 34 the toolbar is shown and edge-to-edge insets are applied; on older
                // versions the toolbar is hidden.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    toolbarBinding.toolbar.setVisibility(View.VISIBLE);
                    EdgeToEdgeHelper.setLightStatusBarIcons(this);
                    setSupportActionBar(toolbarBinding.toolbar);
                    setTitle("");
                    EdgeToEdgeHelper.clearInsetsPadding(toolbarBinding.toolbar);
                    EdgeToEdgeHelper.applyDefaultInsets(binding.loginContent);
                } else {
                    toolbarBinding.toolbar.setVisibility(View.GONE);
                }
                initViews();
                binding.usernameInput.setOnEditorActionListener(new LoginEditorListener(this,0));
                binding.passwordInput.setOnEditorActionListener(new LoginEditorListener(this,1));
                binding.companyInput.addTextChangedListener(new LoginTextWatcher(this,0));
                binding.usernameInput.addTextChangedListener(new LoginTextWatcher(this,1));
                binding.checkBox.setOnCheckedChangeListener(new RememberMeListener(this,1));
                binding.loginButton.setOnClickListener(new LoginClickListener(this,0));
                binding.ssoButton.setOnClickListener(new LoginClickListener(this,1));
                // The fingerprint dialog is offered only when touchIdUtil reports it both
                // available and associated. A null cipher gives a toast, and key errors are
                // reported by their message.
                if(touchIdUtil.isTouchIdAvailable() && touchIdUtil.isTouchIdAssociated()){
                    try {
                        Cipher cipher =
                                touchIdUtil.createFingerprintCipher();
                        if (cipher != null) {
                            TouchIdUtil.showAuthenticationDialog(this, cipher, null);
                        }else{
                            Toast.makeText(this, getResources().getString(R.string.fingerprint_unavailable), Toast.LENGTH_SHORT).show();
                        }
                    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException
                            | IOException | NoSuchProviderException | InvalidAlgorithmParameterException
                            | NoSuchPaddingException | UnrecoverableKeyException
                            | InvalidKeyException e) {
                        MobileUtil.handleException(LoginActivity.this, e.getMessage());
                    }
                }
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SessionManager.context);
            boolean isRememberMe = preferences.getBoolean("rememberMeChecked", false);
            // The remember-me lookup runs only without a session and with both saved values
            // non-empty. pendingRequestCode is not set here, so on a fresh handler it is 0 and a
            // 1002 error goes to the generic showError branch.
            if (isRememberMe && (!SessionManager.isSessionActive())) {
                HashMap<String, Object> args = new HashMap<String, Object>();
                args.put("isGoogleSso", "" + mIsGoogleSSO);
                String[] rememberMeValues = SessionManager.getRememberMeValues();
                String company = rememberMeValues[0];
                String user = rememberMeValues[1];

                if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(user)) {
                    args.put("company", company);
                    args.put("userName", user);
                    args.put("target", "/mobile-sso-landing");
                    OverlayHandler overlayHandler = OverlayHandler.getInstance();
                    overlayHandler.show(this);
                    performLogin(overlayHandler, args);
                }
            }
            Handler handler = new Handler();
            // Handler.post delays the runnable until after onCreate returns, on a later pass of
            // the main looper.
            handler.post(new DelayedRunnable(this, 22));

        } catch (Exception e) {
            MobileUtil.handleException(this, e);
        }
        // Reset outside the try, so it happens even when setup threw.
        isLogOut = false;
    }

    /**
     * EventBus calls this on the main thread for each LoginEvent posted while registered between
     * onStart and onStop; only the TenantMigrated event is handled.
     */
    public void onEventMainThread(LoginEvent msg) {
        if ("TenantMigrated".equals(msg.eventName)) {
            loginUtil.showTenantMigrationDialog(LoginActivity.this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request 1005, and only on Android 13 or later. An empty result array counts
        // as a denial and shows the dialog. The login resumes through submitLogin whether or not
        // the permission was granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requestCode == 1005) {
                askNotificationPermission = false;
                OverlayHandler.getInstance().hide();
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Denied
                    NavigationCallback listener = new NavigationCallback(0);
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("Message", getString(R.string.notification_permission_denied));
                    args.put("Title", getString(R.string.notification_permission_title));
                    args.put("PositiveButtonLabel", getString(R.string.ok));
                    args.put("PositiveButtonListener", listener);
                    ConfirmDialogBuilder.create(this,true,args)
                            .show();
                }
                submitLogin();
            }
        }
    }

    @Override
    public final void onResume() {
        loginUtil.notifyTenantMigration();
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so LoginEvents posted while the screen is stopped are
        // not received.
        mEventBus.register(this);
    }

    @Override
    public final void onStop() {
        mEventBus.unregister(this);
        super.onStop();

    }

    /**
     * Refills the form from decrypted stored values and submits it. The company field shows
     * "server/company", so "eu1" and "acme" give "eu1/acme", while SessionManager.companyName gets
     * only "acme" and submitLogin does not split again. With TouchIdSamalAssociation set, the
     * password field keeps its previous visibility, so a hidden field makes submitLogin take the
     * company step. Any failure is reported by message, and nothing is submitted.
     */
    public final void loginWithTouchId() {
        try {
            String company = touchIdUtil.decrypt(SessionManager.getCompanyName());
            String user = touchIdUtil.decrypt(SessionManager.getUserName());
            String pass = touchIdUtil.decrypt(SessionManager.getPassword());
            String server = SessionManager.getServer();
            String name = TextUtils.isEmpty(server) ? company : (server + "/" + company);
            binding.companyInput.setText(name);
            SessionManager.companyName = company;
            binding.usernameInput.setVisibility(View.VISIBLE);
            binding.usernameLabel.setVisibility(View.VISIBLE);
            binding.usernameInput.setText(user);
            touchIdUtil.restoreBaseUrl();
            boolean touchIdSamalAssociation = PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext()).getBoolean("TouchIdSamalAssociation", false);
            if (!touchIdSamalAssociation) {
                binding.passwordLabel.setVisibility(View.VISIBLE);
                binding.passwordInput.setVisibility(View.VISIBLE);
                binding.passwordInput.setText(pass);
            }

            SessionManager.clearSession();
            mIsGoogleSSO = false;
            binding.loginProgressBar.setVisibility(View.VISIBLE);
            binding.loginButton.setClickable(false);
            submitLogin();
        } catch (Exception e) {
            MobileUtil.handleException(LoginActivity.this, e.getMessage());
        }
    }

    /**
     * Switches the form to the credential step; submitLogin picks its branch from the password
     * field's visibility.
     */
    public final void showCredentialFields() {
        binding.usernameLabel.setVisibility(View.VISIBLE);
        binding.usernameInput.setVisibility(View.VISIBLE);
        binding.usernameInput.setError(null);
        binding.usernameInput.requestFocus();
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.passwordLabel.setVisibility(View.VISIBLE);
        binding.ssoButton.setVisibility(View.GONE);
        binding.loginCaption.setText(MobileUtil.getResourceString(this, R.string.credentials_caption));

    }

    /**
     * Sets up the company step: user name and SSO button hidden, and Next as the label. A
     * remembered user changes this. With SAML enabled, the password stays hidden, so submitLogin
     * keeps to the company step. Otherwise, a saved user name shows the credential fields unless
     * the tenant was migrated and no session is active, and an empty saved name hides the password
     * and focuses the company field.
     */
    public final void initViews() {

        binding.ssoButton.setText(MobileUtil.getResourceString(this, R.string.sso_button_label));
        binding.checkBox.setButtonDrawable(R.drawable.remember_me_checkbox);
        binding.checkBox.setChecked(true);
        binding.usernameLabel.setVisibility(View.GONE);
        binding.usernameInput.setVisibility(View.GONE);
        binding.ssoButton.setVisibility(View.GONE);
        binding.loginCaption.setText(String.format("%s %s", MobileUtil.getResourceString(this, R.string.enter_your), MobileUtil.getResourceString(this, R.string.company_label)));
        binding.loginButton.setText(MobileUtil.getResourceString(this, R.string.next_button));

        ((RelativeLayout) binding.viewBinder.first).setVisibility(View.VISIBLE);
        ((TextView) binding.viewBinder.second).setText(
                MobileUtil.getResourceString(this, R.string.log_in));

        binding.companyLabel.setText(MobileUtil.getResourceString(this, R.string.company_label));
        binding.companyLabel.setTextColor(ContextCompat.getColor(this, R.color.label_text));
        binding.usernameLabel.setText(MobileUtil.getResourceString(this, R.string.username_label));
        binding.usernameLabel.setTextColor(ContextCompat.getColor(this, R.color.label_text));
        binding.passwordLabel.setTextColor(ContextCompat.getColor(this, R.color.label_text));
        binding.companyInput.setHint(MobileUtil.getResourceString(this, R.string.company_hint));
        binding.usernameInput.setHint(MobileUtil.getResourceString(this, R.string.username_hint));
        binding.passwordInput.setHint(MobileUtil.getResourceString(this, R.string.password_hint));

        binding.passwordInput.setTypeface(Typeface.DEFAULT);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SessionManager.context);
        boolean isRememberMe = preferences
                .getBoolean("rememberMeChecked", false);
        if (isRememberMe) {
            binding.checkBox.setChecked(true);
            String[] rememberMeValue = SessionManager.getRememberMeValues();
            binding.companyInput.setText(rememberMeValue[0]);
            binding.usernameInput.setText(rememberMeValue[1]);
            if (PolarisApp.isSamlEnabled()) {
                binding.passwordInput.setVisibility(View.GONE);
                binding.passwordLabel.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(binding.usernameInput.getText())) {
                    if (!this.isTenantMigrated || SessionManager.isSessionActive()) {
                        binding.usernameLabel.setVisibility(View.VISIBLE);
                        binding.usernameInput.setVisibility(View.VISIBLE);
                        binding.passwordInput.setVisibility(View.VISIBLE);
                        binding.passwordLabel.setVisibility(View.VISIBLE);
                        binding.loginCaption.setText(MobileUtil.getResourceString(this, R.string.credentials_caption));
                        binding.loginButton.setText(MobileUtil.getResourceString(this, R.string.log_in));
                    }
                } else {
                    binding.companyInput.requestFocus();
                    binding.companyInput.setFocusable(true);
                    binding.passwordLabel.setVisibility(View.GONE);
                    binding.passwordInput.setVisibility(View.GONE);
                }
                binding.ssoButton.setVisibility(View.GONE);
                binding.passwordInput.requestFocus();
                binding.passwordInput.setFocusable(true);
            }
        }
    }

    /**
     * Same reset the handler applies before its switch, except that the overlay is left as it is.
     */
    public final void hideProgress() {
        binding.loginProgressBar.setVisibility(View.INVISIBLE);
        binding.ssoProgressBar.setVisibility(View.INVISIBLE);
        binding.loginButton.setClickable(true);
        binding.ssoButton.setClickable(true);
    }

    /**
     * company and userName must be Strings in args; a null makes trim throw, and another type
     * fails the cast, both into submitLogin's catch. The password is checked only while its field
     * is visible, and trimming makes blanks count as empty. An empty user name with a company sets
     * the field error but leaves the result unchanged. The result turns false for it only when the
     * request has mIsGoogleSSO set and the company is empty too.
     */
    public final boolean validateInput(HashMap<String, Object> args) {
        String company = ((String) args.get("company")).trim();
        String userName = ((String) args.get("userName")).trim();
        boolean isOAuthRequest = (args.get("isGoogleSso") == null ? false : Boolean
                .parseBoolean(args.get("isGoogleSso").toString().trim()));
        String password = null;
        if (binding.passwordInput.getVisibility() == View.VISIBLE) {
            password = ((String) args.get("password")).trim();
        }
        boolean isValidInput = true;
        if (TextUtils.isEmpty(company)) {
            binding.companyInput.setError(getString(R.string.company_required));
            isValidInput = false;
        }
        if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(userName)) {
            binding.usernameInput.setError(getString(R.string.username_required));
        } else if (isOAuthRequest && TextUtils.isEmpty(userName)) {
            binding.usernameInput.setError(getString(R.string.username_required));
            isValidInput =false;
        }
        if (password != null && TextUtils.isEmpty(password) ) {
            binding.passwordInput.setError(getString(R.string.password_required));
            isValidInput = false;
        }
        return isValidInput;
    }
}
