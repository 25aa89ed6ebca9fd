/*
 * Positive-button handler for the disable-fingerprint confirmation dialog: it closes the dialog,
 * then clears the fragment's fingerprint association.
 */
package com.ixnerex.polaris.settings.activities;

import android.content.DialogInterface;

public final class DisableTouchIdListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public DisableTouchIdListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.touchIdUtil.setTouchIdAssociation(false);
    }
}
