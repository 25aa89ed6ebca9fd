/*
 * Resets login-screen state when the user edits a watched field. Only onTextChanged does any work.
 * Kind 0 returns the form to its plain login layout: it empties the provider list, hides the
 * username, password and SSO controls and restores the login button and caption. Any other kind
 * only clears field errors and hides the SSO button. Both paths clear the stored session, and any
 * exception is handed to MobileUtil.handleException.
 */
package app.login.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.SessionManager;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.util.MobileUtil;

import java.util.ArrayList;

public final class LoginTextWatcher implements TextWatcher {
    public final int kind;
    public final LoginActivity activity;

    public LoginTextWatcher(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    private final void onBeforeEdit(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        LoginActivity loginActivity = activity;
        try {
            switch (kind) {
                case 0:
                    // Back to the plain login form: providers cleared, SSO options hidden
                    loginActivity.binding.usernameInput.setError(null);
                    loginActivity.binding.usernameInput.setVisibility(View.GONE);
                    loginActivity.binding.footerLayout.setVisibility(View.GONE);
                    // The adapter may not exist yet. When it does, an empty list plus a notify
                    // removes every provider row shown on screen.
                    if (loginActivity.adapter != null) {
                        loginActivity.adapter.items = new ArrayList<>();
                        loginActivity.adapter.notifyDataSetChanged();
                    }

                    loginActivity.binding.ssoButton.setVisibility(View.GONE);
                    loginActivity.binding.passwordLabel.setVisibility(View.GONE);
                    loginActivity.binding.passwordInput.setVisibility(View.GONE);
                    loginActivity.binding.loginButton.setVisibility(View.VISIBLE);
                    // The login button gets back its default label, rounded background and text
                    // style.
                    loginActivity.binding.loginButton.setText(MobileUtil.getResourceString(loginActivity, R.string.log_in_button));
                    Drawable background = loginActivity.getResources().getDrawable(R.drawable.rounded_button, loginActivity.getTheme());
                    loginActivity.binding.loginButton.setBackground(background);
                    loginActivity.binding.loginButton.setTextAppearance(R.style.GoogleText);
                    loginActivity.binding.rootView.findViewById(R.id.sso_divider).setVisibility(View.VISIBLE);
                    loginActivity.binding.loginCaption.setVisibility(View.VISIBLE);
                    // The caption is two resource strings joined by a single space.
                    loginActivity.binding.loginCaption.setText(MobileUtil.getResourceString(loginActivity, R.string.login_oneclicksso_message) + " " + MobileUtil.getResourceString(loginActivity, R.string.common_sso_button_title));
                    loginActivity.binding.usernameLabel.setVisibility(View.GONE);
                    loginActivity.binding.companyInput.setError(null);
                    SessionManager.clearSession();


                    return;
                default:
                    // Other kinds leave the layout alone and only drop error messages and the SSO
                    // button.
                    loginActivity.binding.usernameInput.setError(null);
                    loginActivity.binding.ssoButton.setVisibility(View.GONE);
                    loginActivity.binding.passwordInput.setError(null);
                    SessionManager.clearSession();

                    return;
            }

        } catch (Exception exception) {
            // Failures from view updates, resource lookups or session clearing are passed here
            // with the activity, so onTextChanged itself does not throw.
            MobileUtil.handleException(loginActivity, exception);
        }
    }

    private final void onAfterEdit(Editable editable) {
    }

    private final void onChangeText(int id, int start, int count, CharSequence charSequence) {
    }

    private final void onChangeTextPreview(int id, int start, int count, CharSequence charSequence) {
    }

    /**
     * Neither kind does anything here. All updates happen in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                return;
            default:
        }

    }

    /**
     * As in afterTextChanged, every kind returns without side effects.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (kind) {
            case 0:
                return;
            default:
        }

    }
}
