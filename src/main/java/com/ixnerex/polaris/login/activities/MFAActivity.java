/*
 * Screen where the user enters a one-time code for the MFA method passed in the "Mfa_Method"
 * extra. onCreate injects dependencies, inflates the layout, creates MfaHandler and calls
 * setupViews, which fills mfaMethod and adapts the text for email (with a resend button) or TOTP.
 * submitCode builds parameters with buildRequestParams(true), adds the code and calls
 * submitAuthRetry. MfaHandler handles the results: 2012 stores the home summary, refreshes
 * capabilities and opens MainActivity; 2015 either asks for a password change or submits
 * authentication; 2016 confirms that a code was sent. resetUi undoes submitCode's busy state on
 * most results.
 */
package com.ixnerex.polaris.login.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.data.tos.MFAMethods;
import com.ixnerex.polaris.service.login.data.tos.SendOTPResponse;
import com.ixnerex.polaris.util.MobileUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import common.BaseHandler;
import dialog.ConfirmDialogBuilder;
import app.login.ui.LoginEditorListener;
import app.login.ui.MfaClickListener;
import app.databinding.DialogBinding;
import app.ui.EdgeToEdgeHelper;
import app.SessionManager;
import app.login.async.DelayedRunnable;
import views.MfaCodeWatcher;
import views.ToolbarBinding;

/**
 * Activity for verification on OTP.
 */
public class MFAActivity extends LoginParentActivity {

    public static final int defaultRequestCode = 0;

    /**
     * Created in onCreate before setupViews. On success it is also used to post a DelayedRunnable.
     */
    public MfaHandler mHandler;
    /**
     * Filled by setupViews from the intent. buildRequestParams reads its mfaMethodUri, so
     * setupViews must have found the extra first.
     */
    public MFAMethods mfaMethod;
    public DialogBinding binding;
    public ToolbarBinding toolbarBinding;
    @Inject
    EventBus mEventBus;

    /**
     * Reverses what submitCode sets: hides both progress bars, makes both buttons clickable,
     * restores the verify label and clears the code field.
     */
    public static void resetUi(MFAActivity activity) {
        activity.binding.positiveProgressBar.setVisibility(View.INVISIBLE);
        activity.binding.negativeProgressBar.setVisibility(View.INVISIBLE);
        activity.binding.positiveButton.setClickable(true);
        activity.binding.positiveButton.setText(MobileUtil.getResourceString(activity, R.string.mfa_verify));
        activity.binding.negativeButton.setClickable(true);
        activity.binding.inputField.setText("");
    }

    /**
     * With authentication=true the map holds company, userName, password (when the "Password"
     * extra exists), mfaMethodUri and loginStateUri (when present). With false only company,
     * mfaMethodUri and the optional loginStateUri are added.
     */
    public final HashMap buildRequestParams(final boolean authentication) {
        final HashMap hashMap = new HashMap();
        final Intent intent = getIntent();

        hashMap.put("company", SessionManager.companyName);

        if (authentication) {
            hashMap.put("userName", SessionManager.userName);
            // The "Password" extra is encrypted and is decrypted with touchIdUtil. If decryption
            // throws, the error is reported and "password" is sent as an empty string.
            if (!TextUtils.isEmpty(intent.getStringExtra("Password"))) {
                String encryptedPassword = intent.getStringExtra("Password");
                String password = "";
                try {
                    password = touchIdUtil.decrypt(encryptedPassword);
                } catch (Exception e) {
                    MobileUtil.handleException(this, e.getMessage());
                }
                hashMap.put("password", password);
            }
        }

        hashMap.put("mfaMethodUri", mfaMethod.mfaMethodUri);

        if (!TextUtils.isEmpty(intent.getStringExtra("LoginStateUri"))) {
            hashMap.put("loginStateUri", intent.getStringExtra("LoginStateUri"));
        }

        return hashMap;
    }

    public final void setupViews() {
        binding.titleLabel.setText(MobileUtil.getResourceString(MFAActivity.this, R.string.authentication_title));

        final Intent intent = getIntent();
        // Method types other than email and TOTP leave the message, footer and negative button as
        // the layout defines them.
        if (intent.getParcelableExtra("Mfa_Method") != null) {
            mfaMethod = intent.getParcelableExtra("Mfa_Method");
            if (mfaMethod.mfaMethodType.equals("urn:ixnerex:multi-factor-authentication-type:email")) {
                // Only a masked form of the email address is shown, in bold via Html.fromHtml.
                String displayEmail = "<b>" + MobileUtil.maskEmail(mfaMethod.mfaMethodValue) + "</b>";
                binding.messageLabel.setText(Html.fromHtml(MobileUtil.getResourceString(this, R.string.send_otp_message_for_email) + " " + displayEmail + "."));
                binding.negativeButton.setVisibility(View.VISIBLE);
                binding.negativeButton.setText(MobileUtil.getResourceString(MFAActivity.this, R.string.mfa_resend));
                binding.footerLabel.setText(MobileUtil.getResourceString(MFAActivity.this, R.string.mfa_footer_message));
            } else if (mfaMethod.mfaMethodType.equals("urn:ixnerex:multi-factor-authentication-type:totp")) {
                // TOTP codes come from an app, so the resend button is hidden.
                binding.negativeButton.setVisibility(View.GONE);
                binding.messageLabel.setText(MobileUtil.getResourceString(this, R.string.send_otp_message_otp_app) + " " + mfaMethod.mfaMethodValue);
                binding.footerLabel.setText(MobileUtil.getResourceString(MFAActivity.this, R.string.footer_message));
            }
        }
        binding.positiveButton.setText(MobileUtil.getResourceString(MFAActivity.this, R.string.mfa_verify));

        // One MfaClickListener class serves both buttons; the integer argument tells the resend
        // and verify clicks apart.
        binding.inputField.addTextChangedListener(new MfaCodeWatcher(this, 1));
        binding.inputField.setOnEditorActionListener(new LoginEditorListener(this, 2));
        binding.negativeButton.setOnClickListener(new MfaClickListener(this, 0));
        binding.positiveButton.setOnClickListener(new MfaClickListener(this, 1));
    }

    /**
     * Manage authentication when the user clicks on "Verify" button
     */
    public final void submitCode() {
        MobileUtil.hideKeyboard(MFAActivity.this);
        // An empty field only sets an error on the input; no request is sent and the buttons stay
        // enabled.
        if (!TextUtils.isEmpty(binding.inputField.getText().toString())) {
            // Show progress bar when "Verify" button is clicked
            binding.positiveButton.setClickable(false);
            binding.positiveButton.setText(MobileUtil.getResourceString(MFAActivity.this, R.string.submitting));
            binding.negativeButton.setClickable(false);
            binding.positiveProgressBar.setVisibility(View.VISIBLE);

            final HashMap loginRequestMap = buildRequestParams(true);
            // The entered code is added under "verificationcode" on top of the authenticated
            // parameters.
            loginRequestMap.put("verificationcode", binding.inputField.getText().toString());
            submitAuthRetry(loginRequestMap);
        } else {
            // Show error when input field is empty
            binding.inputField.setError(getString(R.string.invalid_otp_error));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ((PolarisApp) getApplicationContext()).objectGraph.inject(this);
        try {
            super.onCreate(savedInstanceState);

            // Inflate and setup the main layout view
            binding = DialogBinding.inflate(getLayoutInflater());
            // Inflate and setup the toolbar view
            toolbarBinding = ToolbarBinding.bind(binding.rootView);
            setContentView(binding.rootView);

            // Only on SDK levels above UPSIDE_DOWN_CAKE is the toolbar shown and set up for
            // edge-to-edge drawing. On lower levels it is hidden.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                toolbarBinding.toolbar.setVisibility(View.VISIBLE);
                EdgeToEdgeHelper.setLightStatusBarIcons(this);
                setSupportActionBar(toolbarBinding.toolbar);
                setTitle("");
                EdgeToEdgeHelper.clearInsetsPadding(toolbarBinding.toolbar);
            } else {
                toolbarBinding.toolbar.setVisibility(View.GONE);
            }
            ((RelativeLayout) binding.viewBinder.first).setVisibility(View.VISIBLE);
            ((TextView) binding.viewBinder.second).setText(MobileUtil.getResourceString(MFAActivity.this, R.string.mfa_toolbar_title));
            binding.footerLabel.setTextColor(ContextCompat.getColor(this, R.color.footer_color));

            // The handler must exist before setupViews attaches listeners that can start requests.
            // Any exception during setup is reported rather than thrown.
            mHandler = new MfaHandler(this);

            setupViews();
        } catch (Exception e) {
            MobileUtil.handleException(MFAActivity.this, e);
        }
    }

    public static class MfaHandler extends BaseHandler {
        public final MFAActivity activity;

        public MfaHandler(final MFAActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public final void handleMessage(final Message message) {
            super.handleMessage(message);
            final MFAActivity activity = this.activity;
            if (activity != null) {
                // Decides whether to reset the form. 2012 never resets, because success leaves the
                // screen. 2015 resets only when obj is not a LoginGetResponse or has
                // loginIncomplete. Every other code resets. Example: a 2015 LoginGetResponse with
                // null loginIncomplete keeps the progress state while submitAuthRequest runs.
                if (message.what == 2015) {
                    if (message.obj == null || !(message.obj instanceof LoginGetResponse)
                            || ((LoginGetResponse) message.obj).loginIncomplete != null)
                        resetUi(activity);
                } else if (message.what != 2012)
                    resetUi(activity);
                switch (message.what) {
                    case 2012:
                        if (message.obj != null) {
                            final HomeSummaryDetails homeSummaryDetails;
                            // When obj is not a HomeSummaryDetails, storing and navigation are
                            // skipped. Capabilities are still refreshed from the summary already
                            // held in PolarisApp, and 2018 is still dispatched.
                            if (message.obj instanceof HomeSummaryDetails)
                                homeSummaryDetails = (HomeSummaryDetails) message.obj;
                            else
                                homeSummaryDetails = null;
                            if (homeSummaryDetails != null) {
                                PolarisApp.homeSummaryDetails = homeSummaryDetails;
                                SessionManager.writePref("UserUri", PolarisApp.homeSummaryDetails.getD().getUserSummary().getUser().getUri());
                            }
                            final UserCapabilities userCapabilities = activity.userCapabilities;
                            if (userCapabilities != null) {
                                // Capability state is cleared before updateFromSummary rebuilds it
                                // from PolarisApp.homeSummaryDetails.
                                userCapabilities.canViewPsa = false;
                                userCapabilities.homeSummary = null;
                                userCapabilities.updateFromSummary(PolarisApp.homeSummaryDetails);
                            }
                            if (homeSummaryDetails != null) {
                                activity.recordLoginAccess();
                                activity.loginUtil.sendLoginUpdateToTimeIntelligence();
                                final Intent intent = new Intent(activity, MainActivity.class);
                                intent.removeExtra("type");
                                // The DelayedRunnable is posted before the task is finished and
                                // MainActivity is started as the root of a new, cleared task.
                                activity.mHandler.post(new DelayedRunnable(activity, 23));
                                activity.finishAndRemoveTask();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("identifier", "MFAActivity");
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                        // 2018 is dispatched for every 2012 result, including one with a null obj.
                        activity.mLoginController.dispatchLoginAction(2018, null, null);
                        break;
                    case 1002:
                        MobileUtil.handleException(activity, message.obj);
                        break;
                    case 2015:
                        if (message.obj != null) {
                            if (message.obj instanceof LoginGetResponse) {
                                LoginGetResponse loginGetResponse = (LoginGetResponse) message.obj;
                                // A required password change opens the confirm dialog with the
                                // login state URI and the "Password" extra exactly as received,
                                // which is the encrypted value. Any other LoginGetResponse
                                // triggers submitAuthRequest with an empty map.
                                if (loginGetResponse.loginIncomplete != null && loginGetResponse.loginIncomplete.isPasswordChangeRequired) {
                                    final Intent intent = activity.getIntent();
                                    String password = "";
                                    if (!TextUtils.isEmpty(intent.getStringExtra("Password"))) {
                                        password = intent.getStringExtra("Password");
                                    }
                                    activity.showConfirmDialog(loginGetResponse.loginIncomplete.loginStateUri, password);
                                } else {
                                    activity.submitAuthRequest(new HashMap());
                                }
                            }
                        }
                        break;
                    case 2016:
                        // Only a successful SendOTPResponse shows the "code sent" dialog. An
                        // unsuccessful one only gets the resetUi done above.
                        if (message.obj != null && message.obj instanceof SendOTPResponse) {
                            SendOTPResponse otpResponse = (SendOTPResponse) message.obj;
                            if (otpResponse.success) {
                                HashMap confirmDialogConfig = new HashMap();
                                confirmDialogConfig.put("Message", MobileUtil.getResourceString(activity, R.string.otp_sent));
                                confirmDialogConfig.put("PositiveButtonLabel", MobileUtil.getResourceString(activity, R.string.ok));
                                // ErrorDismissListener only dismisses the dialog, so the user
                                // stays on the code screen.
                                confirmDialogConfig.put("PositiveButtonListener", new ErrorDismissListener());
                                final ConfirmDialogBuilder confirmDialog = ConfirmDialogBuilder.create(activity, false, confirmDialogConfig);
                                confirmDialog.show();
                            }
                        }
                        break;
                }
            }
        }
    }
}
