/*
 * Compares the fingerprint switch's new state with the stored association. Turning the switch on
 * without an association starts enrollment through enableTouchId, and turning it off while an
 * association exists asks for confirmation. Key-store and cipher exceptions are reported as
 * messages instead of being thrown.
 */
package com.ixnerex.polaris.settings.activities;

import android.widget.CompoundButton;

import com.ixnerex.polaris.util.MobileUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

public final class TouchIdSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public TouchIdSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsFragment settingsFragment = this.fragment;
        try {
            if (isChecked) {
                if (!settingsFragment.touchIdUtil.isTouchIdAssociated()) {
                    settingsFragment.enableTouchId();
                    return;
                }
            }
            // When the state already matches the association, as after updateTouchIdSwitch or a
            // failed enable, neither branch runs. The return above keeps the enable path from
            // reaching this check.
            if (!isChecked) {
                if (settingsFragment.touchIdUtil.isTouchIdAssociated()) {
                    settingsFragment.showDisableTouchIdDialog();
                }
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableEntryException | NoSuchAlgorithmException | IOException | NoSuchProviderException | InvalidAlgorithmParameterException | NoSuchPaddingException | InvalidKeyException e) {
            // Only the exception's message text is reported.
            String message = e.getMessage();
            MobileUtil.handleException(settingsFragment.getActivity(), message);
        }
    }
}
