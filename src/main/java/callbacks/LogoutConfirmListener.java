package callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.SharedLoginIntentReceiver;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import app.SessionManager;
import common.BaseHandler;
import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

/**
 * OK of the web screen's logout confirm: logs out (settings action 3007, the server logout) and
 * returns to the login screen, as the main screen's logout does.
 */
public final class LogoutConfirmListener implements ResultCallback {
    public final PolarisWebViewActivity activity;

    public LogoutConfirmListener(PolarisWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ConfirmDialogBuilder dialog) {
        dialog.dismiss();
        // The receiver is the graph's entry point that carries the settings controller.
        SharedLoginIntentReceiver receiver = ((PolarisApp) activity.getApplicationContext()).objectGraph.get(SharedLoginIntentReceiver.class);
        receiver.getSettingsController().dispatchSettingsMessage(3007, new LogoutHandler(activity), null);
        TouchIdUtil.setTouchIdDialogShown(false);
    }

    /**
     * On 3007 clears the registration data and opens the login screen in a new task.
     */
    public static final class LogoutHandler extends BaseHandler {
        public LogoutHandler(PolarisWebViewActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3007 && getActivity() != null) {
                SettingsUtil.clearRegistrationData(getActivity());
                Bundle loginBundle = new Bundle();
                loginBundle.putString("company", SessionManager.readPref("Company"));
                loginBundle.putString("userName", SessionManager.readPref("UserName"));
                loginBundle.putBoolean("isLogOut", true);
                Intent intent = new Intent(PolarisApp.getAppContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtras(loginBundle);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    }
}
