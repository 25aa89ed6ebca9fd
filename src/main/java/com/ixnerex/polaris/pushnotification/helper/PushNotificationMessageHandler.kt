/*
 * Builds and posts a system notification for one push message. The inner NotificationPayload is
 * bound to the outer handler. Its parseAps turns the raw aps JSON into a PushNotificationAps. Its
 * showNotification then turns the alert text and an optional deep-link pair into a LoginActivity
 * intent, wraps that intent in a PendingIntent and posts it through NotificationHelper. The outer
 * context must be set before either payload method runs, because showNotification reads it through
 * the inner-class link.
 */
package com.ixnerex.polaris.pushnotification.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.text.TextUtils
import android.util.Pair
import androidx.core.app.NotificationCompat
import app.SessionManager
import com.fasterxml.jackson.core.JsonProcessingException
import com.ixnerex.polaris.PolarisApp
import com.ixnerex.polaris.R
import com.ixnerex.polaris.login.activities.LoginActivity
import com.ixnerex.polaris.pushnotification.data.json.PushNotificationJsonHandler
import com.ixnerex.polaris.pushnotification.data.tos.PushNotificationAps
import json.SettingsServiceException
import notification.NotificationHelper
import java.util.Random

class PushNotificationMessageHandler {

    /**
     * Overwritten with a fresh random id on every showNotification call, so it holds the id of the
     * latest notification, or 0 before any.
     */
    @JvmField
    var notificationId: Int = 0

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; the
     * messaging service assigns the application context.
     */
    lateinit var context: Context

    inner class NotificationPayload(
        @JvmField val json: String?,
        @JvmField val deeplink: String?
    ) {

        /**
         * Parses the json argument, not the payload's own field. Any mapping failure, JSON or
         * otherwise, is rethrown as SettingsServiceException carrying only the original stack
         * trace.
         */
        @Throws(SettingsServiceException::class)
        fun parseAps(json: String?): PushNotificationAps? {
            val jsonHandler = PushNotificationJsonHandler()
            try {
                return jsonHandler.mapper.readValue(json, PushNotificationAps::class.java)
            } catch (e: JsonProcessingException) {
                throw SettingsServiceException("JSON Error", e.stackTrace)
            } catch (e: Exception) {
                throw SettingsServiceException("JSON Error", e.stackTrace)
            }
        }

        fun showNotification(alert: String, deeplinkFields: Pair<String?, String?>?) {
            val firstField = deeplinkFields?.first
            // Empty strings count as absent. Example: ("psa", url) keeps type psa and the url;
            // ("promo", url) and a null pair both end as launch after the VALID_TYPES check.
            val linkType = if (!TextUtils.isEmpty(firstField)) firstField else null
            val secondField = deeplinkFields?.second
            val deepLinkUrl = if (!TextUtils.isEmpty(secondField)) secondField else null
            var type = if (!TextUtils.isEmpty(linkType)) linkType as String else "launch"

            if (type !in VALID_TYPES) {
                type = "launch"
            }

            val notificationHelper = NotificationHelper(context)
            val manager = notificationHelper.manager

            val intent: Intent
            // Both branches open LoginActivity. Only an active session adds the type extra, and
            // the deep-link URL is added only when the type is psa.
            if (SessionManager.isSessionActive()) {
                intent = Intent(context.applicationContext, LoginActivity::class.java)
                intent.putExtra("type", type)
                if (deepLinkUrl != null && type == "psa") {
                    intent.putExtra("psaDeepLinkUrlKey", deepLinkUrl)
                }
            } else {
                intent = Intent(context.applicationContext, LoginActivity::class.java)
            }

            // The id falls in 1..1000000; two notifications that draw the same id replace each
            // other.
            notificationId = Random().nextInt(1000000) + 1

            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
            // clears the existing task before the new one starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // A separate random request code keeps each notification's extras apart under
            // FLAG_UPDATE_CURRENT; apps targeting Android 12 and later must give a mutability
            // flag.
            val pendingIntent = PendingIntent.getActivity(
                context,
                Random().nextInt(1000000) + 1, Intent(intent),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // channel!! throws NullPointerException if the helper has no channel.
            val builder = NotificationCompat.Builder(
                PolarisApp.getAppContext(),
                notificationHelper.channel!!.id
            )

            builder.setSmallIcon(R.drawable.ixnerex_symbol)
            builder.setContentTitle(context.resources.getString(R.string.app_name))
            val style = NotificationCompat.BigTextStyle()
                .bigText(alert)
            builder.setStyle(style)
            builder.setContentText(alert)

            // Default stream, with sonification/notification audio attributes.
            builder.setSound(uri)
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a 1
            // s wait.
            builder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            builder.setLights(Color.RED, 3000, 3000)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            // When the helper's manager is null, nothing is posted.
            manager?.notify(notificationId, builder.build())
        }
    }

    companion object {
        @JvmField
        val VALID_TYPES = arrayOf("launch", "psa")
    }
}
