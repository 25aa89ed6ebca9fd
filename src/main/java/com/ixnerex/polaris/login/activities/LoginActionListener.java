package com.ixnerex.polaris.login.activities;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

/**
 * Dialog callback that dismisses the dialog and hands control back to the login handler.
 */
public final class LoginActionListener implements ResultCallback {
    /**
     * Login handler notified after the dialog is dismissed.
     */
    public final LoginActivity.LoginHandler source;

    /**
     * Constructor using source property.
     *
     * @param loginHandler Defined by {@link #source} property.
     */
    public LoginActionListener(final LoginActivity.LoginHandler loginHandler) {
        this.source = loginHandler;
    }

    /**
     * Dismisses the dialog, then restarts through the login handler.
     *
     * @param confirmDialogBuilder Dialog the callback belongs to.
     */
    @Override
    public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
        // The dialog is dismissed before restartForLogout runs.
        confirmDialogBuilder.dismiss();
        this.source.restartForLogout();
    }
}
