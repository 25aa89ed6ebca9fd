/*
 * On a dialog result, opens ChangePasswordActivity with the login state URI and the password as
 * intent extras. It then clears the stored session, starts the activity and dismisses the dialog.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;

import app.SessionManager;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.login.activities.LoginParentActivity;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

public final class PasswordChangeCallback implements ResultCallback {
    public final LoginParentActivity activity;
    public final String loginStateUri;
    public final String password;


    public PasswordChangeCallback(LoginParentActivity activity, String loginStateUri, String password) {
        this.activity = activity;
        this.loginStateUri = loginStateUri;
        this.password = password;
    }

    @Override
    public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
        Context context = activity;
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        // Extras are looked up by key, so the receiving activity must read exactly LoginStateUri
        // and Password.
        intent.putExtra("LoginStateUri", loginStateUri);
        intent.putExtra("Password", password);
        // The extras already hold copies of this callback's fields, so clearing the session here
        // does not change what the new screen receives.
        SessionManager.clearSession();
        context.startActivity(intent);
        confirmDialogBuilder.dismiss();
    }
}
