/*
 * Reacts to the Done or Go keyboard action on login-screen fields. Kinds 0 and 1 cast the activity
 * to LoginActivity, hide the keyboard and call submitLogin. Any other kind casts it to MFAActivity
 * and calls submitCode without hiding the keyboard. Every branch returns false, so the action is
 * never reported as consumed.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.login.activities.LoginParentActivity;
import com.ixnerex.polaris.login.activities.MFAActivity;
import com.ixnerex.polaris.util.MobileUtil;

public final class LoginEditorListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final LoginParentActivity activity;

    public LoginEditorListener(LoginParentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LoginParentActivity loginParentActivity = activity;

        // Cases 0 and 1 do the same work, and each cast fails with ClassCastException if the
        // activity is not a LoginActivity.
        switch (kind) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) loginParentActivity;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    MobileUtil.hideKeyboard(loginActivity);
                    loginActivity.submitLogin();

                }
                return false;
            case 1:
                loginActivity = (LoginActivity) loginParentActivity;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    MobileUtil.hideKeyboard(loginActivity);
                    loginActivity.submitLogin();

                }
                return false;
        }

        // Reached for any kind other than 0 or 1, so those listeners must be built with an
        // MFAActivity.
        MFAActivity mfaActivity = (MFAActivity) loginParentActivity;
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO) mfaActivity.submitCode();


        return false;
    }
}
