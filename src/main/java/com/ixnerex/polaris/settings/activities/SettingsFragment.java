/*
 * Settings screen fragment that shows the app version, a logout button and a fingerprint-login
 * switch. onAttach injects the helpers from the application's object graph, so they exist before
 * onCreateView inflates the layout and initViews reads fingerprint state. The switch and the
 * button pass their events to TouchIdSwitchListener and LoginButtonListener. Those listeners call
 * back into enableTouchId, showDisableTouchIdDialog and the shared helpers, and SettingsHandler
 * receives results such as logout. binding is set in onCreateView and cleared in onDestroyView, so
 * any code that touches views must run between those two calls.
 */
package com.ixnerex.polaris.settings.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.settings.controllers.SettingsController;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import common.DialogCancelListener;
import databinding.ActivityMainBinding;
import app.SessionManager;
import settings.SettingsSyncable;

public class SettingsFragment extends Fragment implements SettingsSyncable {

    public ActivityMainBinding binding;
    public ScrollView rootView;
    /**
     * Created in onCreateView and handed to the logout dialog so that its results come back to
     * this fragment.
     */
    public SettingsHandler handler;
    @Inject
    SettingsController mSettingsController;
    @Inject
    SettingsUtil settingsUtil;
    @Inject
    LoginUtil loginUtil;
    @Inject
    TouchIdUtil touchIdUtil;

    /**
     * Set only when the host is a MainActivity; otherwise it stays null, and onResume then leaves
     * the action bar title unchanged.
     */
    public MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PolarisApp app = (PolarisApp) activity.getApplicationContext();
        // Injection has to happen here, before any view exists, because initViews calls methods on
        // touchIdUtil.
        app.objectGraph.inject(this);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while building the view goes to handleException, and rootView is returned
        // whatever state it is in, possibly null.
        try {
            setHasOptionsMenu(true);
            binding = ActivityMainBinding.inflateSettings(getLayoutInflater());
            rootView = (ScrollView) binding.rootView;
            initViews();
            Window window = getActivity().getWindow();
            // Clears FLAG_NOT_TOUCHABLE so the host window accepts touches while this screen is
            // shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Creating the handler after initViews causes no problem, because LoginButtonListener
            // reads fragment.handler only when it is clicked.
            handler = new SettingsHandler(this);
            ((TextView) binding.sessionReferenceTextView).setText("Polaris Mobile \n" + MobileUtil.getResourceString(getActivity(),R.string.version_title) + PolarisApp.versionName);
        } catch (Exception e) {
            MobileUtil.handleException(getActivity(), e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if(mainActivity!= null) {
            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(MobileUtil.getResourceString(getActivity(), R.string.drawer_label_settings));
        }
        super.onResume();
    }

    public final void initViews() {
        ((Button) binding.loginButton).setText(MobileUtil.getResourceString(getActivity(),R.string.logout));
        // The fingerprint row is shown only when four conditions hold: the hardware is available,
        // the association is valid, an encrypted password is stored and SAML is off. In every
        // other case the row is hidden.
        boolean isTouchIdAssociationValid = false;
        if (touchIdUtil.isTouchIdAvailable()) {
            try {
                // If this throws, the flag stays false, so the row ends up hidden and only the
                // exception message is reported.
                isTouchIdAssociationValid = touchIdUtil.isAssociationValid();
            } catch (Exception e) {
                String message = e.getMessage();
                MobileUtil.handleException(getActivity(), message);
            }
            // Fingerprint login is offered only with a stored password and outside SAML sessions
            if (isTouchIdAssociationValid && !SessionManager.readPref("Encrypted_Password").isEmpty() && !PolarisApp.isSamlEnabled()) {
                binding.touchIdLayout.setVisibility(View.VISIBLE);
                ((TextView) binding.touchIdInfo).setText(MobileUtil.getResourceString(getActivity(),R.string.use_fingerprint_to_log_in));
                // The initial checked state is set before the switch listener is attached at the
                // end of initViews, so setting it does not start the enable or disable flow.
                if (touchIdUtil.isTouchIdAssociated()) {
                    ((SwitchCompat) binding.touchIdSwitch).setChecked(true);
                } else {
                        ((SwitchCompat) binding.touchIdSwitch).setChecked(false);
                }
            } else {
                binding.touchIdLayout.setVisibility(View.GONE);
            }
        } else {
            binding.touchIdLayout.setVisibility(View.GONE);
        }
        ((SwitchCompat) binding.touchIdSwitch).setOnCheckedChangeListener(new TouchIdSwitchListener(this));
        binding.loginButton.setOnClickListener(new LoginButtonListener(this));
    }

    /**
     * Copies the stored association onto the switch. The listener ignores the resulting change,
     * because after this call the checked state always matches the association.
     */
    public final void updateTouchIdSwitch() {
        if (touchIdUtil.isTouchIdAssociated()) {
            ((SwitchCompat) binding.touchIdSwitch).setChecked(true);
        } else {
            ((SwitchCompat) binding.touchIdSwitch).setChecked(false);
        }
    }

    @Override
    public final void refreshTouchIdState() {
        // Implements SettingsSyncable by resyncing the switch with the stored association.
        updateTouchIdSwitch();
    }

    public final void enableTouchId() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        // A null cipher means enrollment cannot start: a toast is shown and the switch is turned
        // back off, and the listener then does nothing because no association exists. With a
        // non-null cipher, the authentication dialog takes over, and the association is left
        // unchanged here.
        Cipher newCipher = touchIdUtil.createFingerprintCipher();
        if (newCipher != null) {
            touchIdUtil.showAuthenticationDialog(getActivity(), newCipher, null);
        } else {
            Toast.makeText(mainActivity, getResources().getString(R.string.touchId_error), Toast.LENGTH_SHORT)
                    .show();
            ((SwitchCompat) binding.touchIdSwitch).setChecked(false);
        }
    }

    public final void showDisableTouchIdDialog() {
        AlertDialog.Builder disableTouchIdDialog = new AlertDialog.Builder(getActivity());
        // The prompt includes the stored user name after touchIdUtil decrypts it. Yes clears the
        // association through DisableTouchIdListener, and Cancel goes to DialogCancelListener with
        // code 2.
        disableTouchIdDialog
                .setMessage(getResources().getString(R.string.disable_touchId) + " '" + touchIdUtil.decrypt(SessionManager.readPref("Encrypted_UserName")) + "' " + getResources().getString(R.string.from_the) + '?')
                .setPositiveButton(R.string.menu_yes, new DisableTouchIdListener(this))
                .setNegativeButton(R.string.cancel, new DialogCancelListener(this, 2))
                .create()
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, binding is null until the next onCreateView, so initViews and
        // updateTouchIdSwitch must not run in between.
        binding = null;
    }

    @Override
    public void onDetach() {
        try {
            // An exception from the superclass detach is reported instead of being rethrown.
            super.onDetach();
        } catch (Exception e) {
            MobileUtil.handleException(getActivity(), e);
        }
    }
}
