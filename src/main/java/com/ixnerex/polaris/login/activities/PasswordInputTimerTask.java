package com.ixnerex.polaris.login.activities;

import android.text.Editable;

import java.util.TimerTask;

/**
 * {@link TimerTask} handling for password strength text-view.
 */
public final class PasswordInputTimerTask extends TimerTask {

    /**
     * Text watcher whose handler runs the update.
     */
    public final ChangePasswordActivity.DebounceTextWatcher watcher;

    /**
     * Text to compute password strength.
     */
    public final Editable text;

    /**
     * @param watcher Defined by instance property.
     * @param text Defined by instance property.
     */
    public PasswordInputTimerTask(final ChangePasswordActivity.DebounceTextWatcher watcher, final Editable text) {
        this.watcher = watcher;
        this.text = text;
    }

    /**
     * Posts UI run instance to the underlying thread to compute and display the password strength.
     *
     * @see PasswordInputRunnable#run()
     */
    @Override
    public final void run() {
        // A TimerTask runs on the Timer's background thread, so the view work is posted through
        // the watcher's handler instead of being done here.
        watcher.handler.post(new PasswordInputRunnable(this));
    }
}
