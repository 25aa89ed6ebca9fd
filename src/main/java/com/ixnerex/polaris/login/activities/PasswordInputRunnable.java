package com.ixnerex.polaris.login.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

/**
 * Performs UI updates on the UI thread.
 *
 * @see PasswordInputTimerTask#run()
 */
public final class PasswordInputRunnable implements Runnable {

    /**
     * Container encapsulating parameters for the parent task that created it.
     */
    public final PasswordInputTimerTask task;

    public PasswordInputRunnable(final PasswordInputTimerTask task) {
        this.task = task;
    }

    /**
     * Hides the strength views for empty text, otherwise requests the password strength.
     *
     * @see PasswordInputTimerTask#text
     */
    @Override
    public final void run() {
        // Runs on the handler's thread because it touches views. text is the live Editable, so its
        // contents are read when this runs, not when the task was made.
        final Editable text = task.text;
        // Empty text hides the strength frame and button row, and no request is sent.
        if (TextUtils.isEmpty(text)) {
            task.watcher.activity.binding.frameContainer.setVisibility(View.GONE);
            task.watcher.activity.binding.buttonRow.setVisibility(View.GONE);
        } else {
            task.watcher.activity.binding.scrollView.smoothScrollTo(0, task.watcher.activity.binding.buttonRow.getTop());
            final String newPassword = text.toString();
            final HashMap paramValues = new HashMap();

            paramValues.put("newPassword", newPassword);

            // Code 2017 requests the strength. ChangePasswordHandler passes the result to
            // showPasswordStrength.
            task.watcher.activity.mLoginController.dispatchLoginAction(2017, task.watcher.activity.presenter, paramValues);
        }
    }
}
