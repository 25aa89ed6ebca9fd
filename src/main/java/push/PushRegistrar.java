package push;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.polaris.login.activities.LoginActivity;

import java.util.Map;

import session.ErrorAction;

/**
 * Generic error action: a redirecting error raised outside the login screen leads back to it. On
 * the login screen itself nothing more is needed. MainActivity keeps one shared instance.
 */
public class PushRegistrar extends ErrorAction {
    public static PushRegistrar instance;

    @Override
    public void execute(Map<String, Object> params) {
        Context context = (Context) params.get("context");
        if (context != null && !(context instanceof LoginActivity)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
