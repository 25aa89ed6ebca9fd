package com.ixnerex.polaris.login.activities;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

/**
 * Listener that dismisses a confirm dialog.
 */
public final class ErrorDismissListener implements ResultCallback {

    /**
     * Destroy modal dialog.
     */
    @Override
    public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
        // Only dismisses. MFAActivity uses it for the OK button of the "OTP sent" dialog.
        confirmDialogBuilder.dismiss();
    }
}
