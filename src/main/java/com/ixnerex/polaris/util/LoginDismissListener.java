/*
 * Handles OK on the dialog that ErrorDialogRunnable shows. If the error came from LoginActivity
 * while a session is active, it finishes that activity. In every case it then dismisses the
 * dialog.
 */
package com.ixnerex.polaris.util;

import com.ixnerex.polaris.login.activities.LoginActivity;

import app.SessionManager;
import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

public final class LoginDismissListener implements ResultCallback {
	public final ErrorDialogRunnable errorDialog;

	public LoginDismissListener(ErrorDialogRunnable errorDialogRunnable){this.errorDialog=errorDialogRunnable; }

	@Override
	public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
		if (errorDialog.thread.context instanceof LoginActivity && SessionManager.isSessionActive()) {
			((LoginActivity) errorDialog.thread.context).finish();
		}
		confirmDialogBuilder.dismiss();

	}

}
