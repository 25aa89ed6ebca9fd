/*
 * Receives Firebase Cloud Messaging callbacks. onMessageReceived filters each message and reads
 * the aps JSON and deep-link strings from its data map under keys held in string resources. It
 * hands them to a new PushNotificationMessageHandler.NotificationPayload, which parses the aps and
 * shows a notification only when an alert is present. onNewToken passes the new token to a
 * BackgroundTask on its own thread.
 */
package com.ixnerex.polaris.pushnotification.service

import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Pair
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixnerex.polaris.PolarisApp
import com.ixnerex.polaris.R
import com.ixnerex.polaris.pushnotification.data.tos.PushNotificationAps
import com.ixnerex.polaris.pushnotification.helper.PushNotificationMessageHandler
import com.ixnerex.polaris.util.MobileUtil
import task.BackgroundTask

/**
 * {@link PolarisFirebaseMessagingService} extends FirebaseMessagingService for receiving all pushnotification messages
 */
class PolarisFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        @JvmField
        val INVALID_ID = 0
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val aps: PushNotificationAps?
        var deepLinkFields: Pair<String?, String?>? = null
        val pushNotificationMessageHandler = PushNotificationMessageHandler()
        // The handler's context has to be set before injection and before any payload method,
        // since those read it.
        pushNotificationMessageHandler.context = applicationContext

        // A message without a sender is dropped here; the sender is compared with a fixed id
        // below.
        var from: String = remoteMessage.from ?: return
        val data = remoteMessage.data

        (pushNotificationMessageHandler.context.applicationContext as PolarisApp).objectGraph.inject(pushNotificationMessageHandler)
        val prefs = PreferenceManager.getDefaultSharedPreferences(pushNotificationMessageHandler.context)
        // Three gates apply: the login flag in default preferences must be true (an absent flag
        // reads as false), the sender must match, and the data map must not be empty.
        if (prefs.getBoolean("PushNotificationAppLoginFlag", false) && from == "YOUR_SENDER_ID" && !data.isEmpty()) {
            val key: String = pushNotificationMessageHandler.context.getString(R.string.default_aps_key)
            // A missing key becomes an empty string, which the isEmpty check below treats as no
            // payload.
            val apsMsg = if(data[key] == null) "" else data[key].toString()
            val deepLink = if(data[pushNotificationMessageHandler.context.getString(R.string.default_deepl_link)] == null) "" else data[pushNotificationMessageHandler.context.getString(R.string.default_deepl_link)].toString()

            if (!TextUtils.isEmpty(apsMsg)) {
                var notificationPayload = pushNotificationMessageHandler.NotificationPayload(apsMsg, deepLink)
                val deepLinkVal = notificationPayload.deeplink
                // deepLinkFields stays null when the link is empty. Any exception from link
                // parsing, aps parsing or posting is swallowed, so a bad message shows nothing.
                try {
                    if (!TextUtils.isEmpty(deepLinkVal)) {
                        deepLinkFields = MobileUtil.parseNotificationLink(deepLinkVal)
                    }
                    aps = notificationPayload.parseAps(notificationPayload.json)
                    if (aps != null && !TextUtils.isEmpty(aps.alert)) {
                        notificationPayload.showNotification(aps.alert, deepLinkFields)
                    }
                } catch (e: Exception) {
                    // ignore malformed payload
                }
            }
        }
    }

    /**
     * Called when push new token.
     *
     * @param deviceToken the new token.
     */
    override fun onNewToken(deviceToken: String) {
        // A plain thread lets the callback return at once; BackgroundTask receives 0, this service
        // and the token.
        Thread(BackgroundTask(0, this, deviceToken)).start()
    }
}
