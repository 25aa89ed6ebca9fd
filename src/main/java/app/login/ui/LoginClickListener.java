/*
 * Starts a login from a button press: kind 0 serves the password login button and any other kind
 * serves the SSO button. Both branches clear the stored session and set mIsGoogleSSO, false for
 * kind 0 and true otherwise. Each then shows its own progress bar, makes its button unclickable
 * and calls submitLogin.
 */
package app.login.ui;

import android.view.View;

import app.SessionManager;

import com.ixnerex.polaris.login.activities.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = activity;

        switch (kind) {
            case 0:
                // The session is cleared and mIsGoogleSSO set before submitLogin runs. The button is
                // made unclickable while progress shows, which blocks a second submit.
                SessionManager.clearSession();
                loginActivity.mIsGoogleSSO = false;
                loginActivity.binding.loginProgressBar.setVisibility(View.VISIBLE);
                loginActivity.binding.loginButton.setClickable(false);
                loginActivity.submitLogin();

                return;
            default:
                // Here mIsGoogleSSO is set after the SSO button is locked, but it is still in
                // place before submitLogin runs.
                SessionManager.clearSession();
                loginActivity.binding.ssoProgressBar.setVisibility(View.VISIBLE);
                loginActivity.binding.ssoButton.setClickable(false);
                loginActivity.mIsGoogleSSO = true;
                loginActivity.submitLogin();


                return;
        }
    }
}
