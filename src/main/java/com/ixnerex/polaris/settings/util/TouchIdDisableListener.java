/*
 * Handles the Yes button of the logout dialog. It sends message 3007 through the settings
 * controller, which starts the logout, then resets the Touch ID dialog-shown flag and dismisses
 * the dialog.
 */
package com.ixnerex.polaris.settings.util;

import common.BaseHandler;
import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

/**
 * FileName:   TouchIdDisableListener.java
 */

public final class TouchIdDisableListener implements ResultCallback {
	public final SettingsUtil settingsUtil;
	public final BaseHandler callback;

	public TouchIdDisableListener(SettingsUtil settingsUtil, BaseHandler callback) {
		this.settingsUtil = settingsUtil;
		this.callback = callback;
	}

	@Override
	public final void onResult(final ConfirmDialogBuilder dialog) {
		this.settingsUtil.mSettingsController.dispatchSettingsMessage(3007, callback, null);
		this.settingsUtil.touchIdUtil.setTouchIdDialogShown(false);
		dialog.dismiss();
	}
}
