package pushtask;

import android.content.Context;
import android.os.Handler;

import com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO;

import java.util.HashMap;

import errors.DataAccessException;

/**
 * Registers the device for push notifications off the main thread, with the context in
 * params["Context"]. A failure is sent to handler as message 1002.
 */
public class PushRegistrationTask implements Runnable {
    public Handler handler;
    public HashMap<String, Object> params;

    @Override
    public void run() {
        try {
            PushNotificationDAO dao = new PushNotificationDAO();
            // The DAO tells the same handler when sending the token fails later.
            dao.handler = handler;
            dao.registerForPush((Context) params.get("Context"));
        } catch (DataAccessException e) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1002, e));
            }
        }
    }
}
