package listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO;

import errors.DataAccessException;

/**
 * Receives the messaging token that registerForPush asked for and registers it with the backend.
 * Success listeners run on the main thread, so the request goes out on a thread of its own. A
 * failure is sent to the DAO's handler as message 1002.
 */
public final class PushTokenListener implements OnSuccessListener<String> {
    public final PushNotificationDAO dao;

    public PushTokenListener(PushNotificationDAO dao) {
        this.dao = dao;
    }

    @Override
    public final void onSuccess(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.sendRegistration(token);
                } catch (DataAccessException e) {
                    if (dao.handler != null) {
                        dao.handler.sendMessage(dao.handler.obtainMessage(1002, e));
                    }
                }
            }
        }).start();
    }
}
