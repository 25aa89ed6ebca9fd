package com.ixnerex.polaris.login.activities;

import common.ConfirmDialogBuilder;
import common.ResultCallback;

/**
 * Listener that dismisses a confirm dialog.
 */
public final class DialogCloseListener implements ResultCallback {

    /**
     * Destroy modal dialog.
     */
    @Override
    public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
        // Only dismisses, with no follow-up action.
        confirmDialogBuilder.dismiss();
    }
}
