/*
 * ErrorAction that starts the change-password screen from the Context under the params key
 * "context"; when that key is absent it does nothing.
 */
package password;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;

import java.util.Map;

import session.ErrorAction;

/**
 * Error action for an expired password: opens the change-password screen.
 */
public class PasswordExpiredAction extends ErrorAction {

    @Override
    public void execute(Map<String, Object> params) {
        Context context = (Context) params.get("context");
        if (context != null) {
            context.startActivity(new Intent(context, ChangePasswordActivity.class));
        }
    }
}
