/*
 * Clears the error on MFAActivity's code field whenever the text changes, so a message from a
 * rejected code does not stay while the user retypes.
 */
package views;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnerex.polaris.login.activities.MFAActivity;

/**
 * Watches the code field of MFAActivity: typing clears the field's error.
 */
public final class MfaCodeWatcher implements TextWatcher {
    public final int kind;
    public final MFAActivity activity;

    public MfaCodeWatcher(MFAActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, deletions included, so any change to the code clears the error. The
        // field is reached through the activity's binding.
        activity.binding.inputField.setError(null);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
