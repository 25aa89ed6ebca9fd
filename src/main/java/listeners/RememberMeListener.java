package listeners;

import android.widget.CompoundButton;

import app.SessionManager;

import com.ixnerex.polaris.login.activities.LoginActivity;

/**
 * Remember-me checkbox of the login form. Unchecking forgets the stored company and user name at
 * once; checking stores nothing until the next lookup or sign-in saves them.
 */
public final class RememberMeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final LoginActivity activity;

    public RememberMeListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            SessionManager.clearRememberMe();
        }
    }
}
