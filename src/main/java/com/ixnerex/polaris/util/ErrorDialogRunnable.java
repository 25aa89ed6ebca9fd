/*
 * Shows the server-error dialog that ServerErrorThread prepares, running on the UI thread. It
 * first hides the thread's overlay, then builds a confirm dialog whose OK button runs
 * LoginDismissListener, which reads the thread's context back through this runnable. Nothing is
 * shown when the context is null or its activity is finishing.
 */
package com.ixnerex.polaris.util;

import android.app.Activity;

import com.ixnerex.polaris.R;

import java.util.HashMap;

import dialog.ConfirmDialogBuilder;

public final class ErrorDialogRunnable implements Runnable {
	public final MobileUtil.ServerErrorThread thread;

	public final String message;

	public ErrorDialogRunnable(MobileUtil.ServerErrorThread serverErrorThread, String message)
	{ this.thread=serverErrorThread; this.message=message; }

	@Override
	public final void run() {
		// The cast relies on ServerErrorThread posting this runnable only through an Activity.
		if (thread.context != null && !((Activity) thread.context).isFinishing()) {
			if (thread.overlayHandler != null) {
				thread.overlayHandler.hide();
			}
			HashMap<String, Object> fragmentData = new HashMap<>();
			fragmentData.put("Message", message);
			fragmentData.put("Title", MobileUtil.getResourceString(thread.context, R.string.globalAlertHeader));
			fragmentData.put("PositiveButtonLabel", MobileUtil.getResourceString(thread.context, R.string.okay));
			//hide the dialog if user click positive button
			fragmentData.put("PositiveButtonListener", new LoginDismissListener(this));
			ConfirmDialogBuilder.create(thread.context, false, fragmentData).show();
		}
	}

}
