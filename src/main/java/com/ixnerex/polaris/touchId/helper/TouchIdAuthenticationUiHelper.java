/*
 * Receives FingerprintManager authentication events and shows each one on the icon and status
 * views. Errors, failed matches and help hints show a warning message and schedule resetRunnable
 * one second later. A success cancels any pending reset, shows the success state, and after one
 * second calls the callback through SuccessCallbackRunnable. The owner sets paused before
 * cancelling, so the error that cancellation produces is not shown.
 */
package com.ixnerex.polaris.touchId.helper;

import app.login.async.DelayedRunnable;

import androidx.core.content.ContextCompat;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;

public class TouchIdAuthenticationUiHelper extends FingerprintManager.AuthenticationCallback {

    public final Callback callback;
    public final FingerprintManager fingerprintManager;
    public final ImageView iconView;
    public final TextView messageView;
    public final DelayedRunnable resetRunnable;

    public CancellationSignal cancellationSignal;
    // set when listening was cancelled on purpose, so the resulting error is ignored
    public boolean paused;

    public TouchIdAuthenticationUiHelper(FingerprintManager fingerprintManager, ImageView iconView, TextView messageView, Callback callback) {
        // The helper passes itself in, and showMessage posts this one second after each message.
        resetRunnable = new DelayedRunnable(this, 3);
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.messageView = messageView;
        this.callback = callback;
    }

    public void showMessage(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        messageView.setText(error);
        messageView.setTextColor(ContextCompat.getColor(PolarisApp.getAppContext(), R.color.warning_color));
        // Removed before posting so only the latest message's reset is pending; for two failures
        // half a second apart, the reset runs one second after the second.
        messageView.removeCallbacks(resetRunnable);
        messageView.postDelayed(resetRunnable, 1000L);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The paused flag tells a cancellation started by the owner apart from a real error.
        if (!paused) {
            showMessage(errString);
            Runnable errorResetRunnable = new ErrorResetRunnable(this);
            iconView.postDelayed(errorResetRunnable, 1000L);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage(iconView.getResources().getString(R.string.touch_id_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Stops a pending reset from overwriting the success state.
        messageView.removeCallbacks(resetRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        messageView.setTextColor(ContextCompat.getColor(PolarisApp.getAppContext(), R.color.success_color));
        messageView.setText(R.string.touch_id_success);
        // The delay keeps the success state visible before the callback acts and the dialog is
        // dismissed.
        iconView.postDelayed(new SuccessCallbackRunnable(this), 1000L);
    }

    public interface Callback {
        void onFingerprintSuccess();
    }
}
