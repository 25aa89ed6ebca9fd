package listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO;

/**
 * Receives the messaging token that registerForPush asked for and registers it with the backend.
 * Success listeners run on the main thread, so the request goes out on a thread of its own.
 */
public final class EventStoreQuery implements OnSuccessListener<String> {
    public final PushNotificationDAO dao;

    public EventStoreQuery(PushNotificationDAO dao) {
        this.dao = dao;
    }

    @Override
    public final void onSuccess(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao.sendRegistration(token);
            }
        }).start();
    }
}
