package com.ixnerex.polaris.login.activities;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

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
