/*
 * Gets the notification service and registers one high-importance channel, named after the app's
 * label. createNotificationChannel builds a helper only for this side effect.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Creates the app's notification channel; manager and channel are what notifications are posted
 * with.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "polaris_notifications";

    public final NotificationManager manager;
    public final NotificationChannel channel;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is always built, but it is registered only if the manager was found.
        channel = new NotificationChannel(CHANNEL_ID,
                context.getApplicationInfo().loadLabel(context.getPackageManager()),
                NotificationManager.IMPORTANCE_HIGH);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    public static void createNotificationChannel(Context context) {
        new NotificationHelper(context);
    }
}
