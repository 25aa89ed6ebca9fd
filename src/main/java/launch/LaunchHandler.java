package launch;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnerex.polaris.PolarisAppMainActivity;
import com.ixnerex.polaris.login.activities.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * Message 0 leaves the launch screen for the login screen, handing on the launch intent's extras
 * ("type" and the deep-link data); the login screen itself resumes an active session.
 */
public class LaunchHandler extends Handler {
    private final WeakReference<PolarisAppMainActivity> activityRef;

    public LaunchHandler(PolarisAppMainActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        PolarisAppMainActivity activity = activityRef.get();
        if (message.what != 0 || activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }
}
