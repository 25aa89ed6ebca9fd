package task;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO;

import errors.DataAccessException;

/**
 * Background work of the push service. Kind 0: a new push token is sent to the backend while the
 * user is signed in for push (PushNotificationAppLoginFlag).
 */
public class BackgroundTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String token;

    public BackgroundTask(int kind, Context context, String token) {
        this.kind = kind;
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        if (kind == 0 && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PushNotificationAppLoginFlag", false)) {
            PushNotificationDAO dao = new PushNotificationDAO();
            dao.context = context;
            try {
                dao.sendRegistration(token);
            } catch (DataAccessException e) {
                // The service has no screen to tell; the new token stays unrecorded.
            }
        }
    }
}
