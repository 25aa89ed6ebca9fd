/*
 * Shows a fingerprint prompt dialog, listens for a fingerprint while it is resumed, and acts on a
 * match depending on the hosting activity. onCreate injects dependencies through the application's
 * object graph. onCreateView builds the view bindings, wraps the cipher field in a CryptoObject,
 * and creates the helper that receives FingerprintManager events. onResume starts authentication
 * through that helper and onPause cancels it. The helper reports a match back through
 * onFingerprintSuccess. In MainActivity that stores Touch ID association preferences, in
 * LoginActivity it starts a Touch ID login, and either way the dialog is then dismissed.
 */
package com.ixnerex.polaris.touchId;

import app.SessionManager;

import ui.FingerprintDialogBinding;

import views.ViewFinder;

import bindings.FingerprintLayoutBinding;

import listeners.DialogButtonListener;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.settings.activities.SettingsFragment;
import com.ixnerex.polaris.touchId.helper.TouchIdAuthenticationUiHelper;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import settings.SettingsChangeListener;
import settings.SettingsSyncable;

/**
 * Implements the helper's Callback, so the helper posts the success result back to this fragment.
 */
public class TouchIdAuthenticationDialogFragment extends DialogFragment implements TextView.OnEditorActionListener, TouchIdAuthenticationUiHelper.Callback {

    public static final int DIALOG_REQUEST_CODE = 0;

    /**
     * Built in onCreateView from the cipher field and passed to authenticate on every onResume.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public TouchIdAuthenticationUiHelper authHelper;
    /**
     * Captured once in onCreate, and used by the later branches instead of calling getActivity
     * again.
     */
    public Activity activity;
    /**
     * Not assigned in this class; whatever it holds when onCreateView runs is what gets wrapped in
     * cryptoObject.
     */
    public Cipher cipher;
    /**
     * When set, onDismiss calls selectActiveTab on it.
     */
    public MainActivity mainActivity;

    /**
     * Filled by the object graph's inject call in onCreate, through the generated inject adapter.
     */
    @Inject
    TouchIdUtil touchIdUtil;

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public FingerprintLayoutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        ((PolarisApp) activity.getApplicationContext()).objectGraph.inject(this);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fingerprint_layout, container, false);
        // Holds the ID to report if a lookup fails, and moves on to the next required ID after
        // each success; if the button is found but fingerprint_content is not, the exception names
        // fingerprint_content.
        int missingId = R.id.fingerprint_button;
        Button button = (Button) ViewFinder.findChildViewById(view, R.id.fingerprint_button);
        if (button != null) {
            missingId = R.id.fingerprint_content;
            View contentView = ViewFinder.findChildViewById(view, R.id.fingerprint_content);
            if (contentView != null) {
                RelativeLayout layout = (RelativeLayout) contentView;
                // Same scheme for the children of the content view, reported through contentView's
                // resources.
                int missingChildId = R.id.fingerprint_description;
                TextView descriptionView = (TextView) ViewFinder.findChildViewById(contentView, R.id.fingerprint_description);
                if (descriptionView != null) {
                    missingChildId = R.id.fingerprint_icon;
                    ImageView iconView = (ImageView) ViewFinder.findChildViewById(contentView, R.id.fingerprint_icon);
                    if (iconView != null) {
                        missingChildId = R.id.fingerprint_status;
                        TextView messageView = (TextView) ViewFinder.findChildViewById(contentView, R.id.fingerprint_status);
                        if (messageView != null) {
                            missingChildId = R.id.fingerprint_title;
                            TextView titleView = (TextView) ViewFinder.findChildViewById(contentView, R.id.fingerprint_title);
                            if (titleView != null) {
                                missingChildId = R.id.fingerprint_divider;
                                // The divider is only checked for presence and is not kept in the
                                // binding.
                                if (ViewFinder.findChildViewById(contentView, R.id.fingerprint_divider) != null) {
                                    FingerprintDialogBinding contentBinding = new FingerprintDialogBinding(layout,
                                            descriptionView, iconView, messageView, titleView, 6);
                                    binding = new FingerprintLayoutBinding((LinearLayout) view, button, contentBinding, 14);

                                    // Without an activity the helper is never created, so
                                    // authHelper stays null and onResume and onPause skip all
                                    // fingerprint work.
                                    if (activity != null) {
                                        cryptoObject = new FingerprintManager.CryptoObject(cipher);

                                        final FingerprintManager fp = activity.getSystemService(FingerprintManager.class);
                                        FingerprintDialogBinding content = (FingerprintDialogBinding) binding.contentBinding;
                                        // The helper gets the icon and status views so it can
                                        // update them itself on each event, and this fragment as
                                        // the callback.
                                        authHelper = new TouchIdAuthenticationUiHelper(fp,
                                                (ImageView) content.iconView,
                                                (TextView) content.messageView,
                                                this);
                                    }

                                    ((RelativeLayout) ((FingerprintDialogBinding) binding.contentBinding).layout).setVisibility(View.VISIBLE);
                                    ((TextView) ((FingerprintDialogBinding) binding.contentBinding).titleView).setText(getResources().getString(R.string.touch_id_title));

                                    // The description quotes the user name: MainActivity reads the
                                    // plain stored name, while LoginActivity decrypts the stored
                                    // encrypted one.
                                    if(activity != null) {
                                        if(activity instanceof MainActivity) {
                                            ((TextView) ((FingerprintDialogBinding) binding.contentBinding).descriptionView).setText(getResources().getString(R.string.touch_id_description)+" \"" + SessionManager.readPref("UserName") + "\" "+getResources().getString(R.string.touch_id_description_append_msg)+".");
                                        } else if(activity instanceof LoginActivity) {
                                            String userNameEnc = SessionManager.readPref("Encrypted_UserName");
                                            String plainText = "";
                                            // If decryption throws, the error is passed to
                                            // MobileUtil and the description shows empty quotes,
                                            // as in ... "" ....
                                            try {
                                                plainText = TouchIdUtil.decrypt(userNameEnc);
                                            }catch (Exception e) {
                                                MobileUtil.handleException(activity, e.getMessage());
                                            }
                                            ((TextView) ((FingerprintDialogBinding) binding.contentBinding).descriptionView).setText(getResources().getString(R.string.touch_id_description) + " \"" + plainText + "\" "+getResources().getString(R.string.touch_id_description_append_msg)+".");

                                        }
                                    }
                                    ((Button) binding.button).setOnClickListener(new DialogButtonListener(this, 0));
                                    // The root of the binding is the same LinearLayout that was
                                    // inflated above.
                                    return (LinearLayout) binding.root;
                                }
                            }
                        }
                    }
                }
                // Reached when any child of the content view is missing; missingChildId names the
                // first one not found.
                String resourceName = contentView.getResources().getResourceName(missingChildId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Reached when the button or the content view is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skips the settings refresh once the activity is gone or destroyed.
        if (activity != null && !activity.isDestroyed()) {
            if (activity instanceof SettingsChangeListener) {
                // Looks up the settings screen by tag so its Touch ID state reflects the outcome
                // of the dialog, falling back to the fragment's own manager when it has no
                // activity.
                Fragment fragment = (getActivity() != null ? getActivity().getFragmentManager() : getFragmentManager())
                        .findFragmentByTag("SettingsFragment");
                if (fragment instanceof SettingsSyncable) {
                    ((SettingsFragment) fragment).refreshTouchIdState();
                }
            }
        }
        if(mainActivity != null) {
            mainActivity.selectActiveTab();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Consumes the GO action with no further handling; any other action returns false so
        // default handling goes on.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            return true;
        }
        return false;
    }

    /**
     * Starts listening for fingerprint events when the dialog gets focused.
     */
    @Override
    public void onResume() {
        super.onResume();
        TouchIdAuthenticationUiHelper authHelper = this.authHelper;
        if (authHelper != null) {
            FingerprintManager.CryptoObject cryptoObject = this.cryptoObject;
            FingerprintManager fingerprintManager = authHelper.fingerprintManager;
            // Listens only when hardware exists and at least one fingerprint is enrolled;
            // otherwise the dialog shows without listening.
            if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                // A fresh signal each time, because a cancelled one stays cancelled; it is stored
                // on the helper so onPause can cancel it.
                CancellationSignal cancellationSignal = authHelper.cancellationSignal = new CancellationSignal();
                // Clears the flag that onPause set, so errors from this session are shown again.
                authHelper.paused = false;
                authHelper.fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, authHelper, null);
                // Resets the icon to the idle image, replacing any success or error icon from
                // before.
                authHelper.iconView.setImageResource(R.drawable.ic_fp_40px);
            }
        }
    }

    /**
     * Stops listening for fingerprint events when the dialog loses its focus.
     */
    @Override
    public void onPause() {
        super.onPause();
        TouchIdAuthenticationUiHelper authHelper = this.authHelper;
        if (authHelper != null) {
            CancellationSignal cancellationSignal = authHelper.cancellationSignal;
            if (cancellationSignal != null) {
                // Set before cancelling so the error that cancellation reports to the helper is
                // ignored rather than shown.
                authHelper.paused = true;
                cancellationSignal.cancel();
                // Cleared so a second onPause without a matching onResume does nothing.
                authHelper.cancellationSignal = null;
            }
        }
    }

    @Override
    public void onFingerprintSuccess() {
        // Called by SuccessCallbackRunnable one second after the helper shows the success state.
        if (activity != null) {
            // if user is on app to turn on touchId from settings screen
            if (activity instanceof MainActivity) {
                // Records the association together with the SAML flag and the base URL that are
                // current at this moment.
                TouchIdUtil.setTouchIdAssociation(true);
                boolean samlEnabled = PolarisApp.isSamlEnabled();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PolarisApp.getAppContext());
                preferences.edit().putBoolean("TouchIdSamalAssociation", samlEnabled).apply();
                preferences.edit().putString("TouchIdBaseUrl", SessionManager.readPref("BaseUrl")).apply();
            } else if (activity instanceof LoginActivity) { // login screen
                 ((LoginActivity) activity).loginWithTouchId();
            }
            // Allows state loss because this runs from a posted runnable that may fire after the
            // activity has saved its state.
            dismissAllowingStateLoss();
        }
    }
}
