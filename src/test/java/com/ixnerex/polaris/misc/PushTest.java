/*
 * Robolectric tests for push notifications: registering the Firebase token with the server,
 * handling a failed registration, and showing a message and its tap. registrations() reads
 * successful registration lines from the server log, and waitForRegistrations polls for a given
 * count. Messages are passed straight to a Robolectric-built messaging service. Notifications are
 * read back through the shadow NotificationManager.
 */
package com.ixnerex.polaris.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.pushnotification.service.PolarisFirebaseMessagingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 10: push registration, a message shown or not, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    private List<String> registrations() {
        return driver.server.log().stream()
                .filter(line -> line.startsWith("POST /mobile-backend/HomeFlowService1.svc/RegisterForPushNotifications 200"))
                .collect(Collectors.toList());
    }

    private void waitForRegistrations(int count) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, about 5 seconds, settling the main looper each
        // time. It stops early once the count is reached, and does not fail by itself; the
        // assertions after it do.
        for (int i = 0; i < 100 && registrations().size() < count; i++) {
            Thread.sleep(50);
            driver.settle();
        }
    }

    @Test
    public void mainScreenRegistersTheTokenOnceAndANewTokenAgain() throws Exception {
        driver.signIn("bob", "secret2");
        assertTrue(driver.top() instanceof MainActivity);
        waitForRegistrations(1);
        Thread.sleep(500); // onCreate and onResume each asked for one
        driver.settle();
        List<String> first = registrations();
        // The first registration's address is the fixed prefix followed by the current Firebase
        // token.
        assertTrue(first.get(0).endsWith("notificationAddress=polaris-fcm-android:"
                + FirebaseMessaging.getInstance().getToken().getResult()));
        SharedPreferences prefs = driver.app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // After a successful registration the screen's preferences hold response code 200 and the
        // token; the defaults 0 and "" apply when they are absent.
        assertEquals(200, prefs.getInt("response_code", 0));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), prefs.getString("registration_id", ""));

        // With the same token already stored, a resume must add no registration line.
        driver.topController().pause().resume();
        driver.settle();
        assertEquals(first, registrations());

        // A new token alone triggers one more registration carrying that token.
        Robolectric.buildService(PolarisFirebaseMessagingService.class).create().get().onNewToken("fresh-token");
        waitForRegistrations(first.size() + 1);
        assertTrue(registrations().get(first.size()).endsWith("notificationAddress=polaris-fcm-android:fresh-token"));
    }

    @Test
    public void aFailedRegistrationReachesTheMainScreensHandler() throws Exception {
        driver.signIn("bob", "secret2");
        MainActivity main = driver.top();
        waitForRegistrations(2); // onCreate and onResume each asked for one
        // Clearing the stored token and response code means the next call registers again instead
        // of being skipped.
        driver.app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().clear().commit();
        driver.restartServer(); // the session is gone: the server answers 401

        main.registerPushNotifications();
        // Searching from index 0 scans the whole log for the 401 answer.
        driver.waitForLog(0, "RegisterForPushNotifications 401");
        driver.until(() -> main.handler.hasError);

        // The flag is reset so the second wait proves a new error, not the earlier one.
        main.handler.hasError = false;
        driver.server.stop(); // no server: the request itself fails
        main.registerPushNotifications();
        driver.until(() -> main.handler.hasError);
    }

    @Test
    public void messageIsShownWhileSignedInForPushAndItsTapOpensThePsaLink() {
        driver.signIn("alice", "secret1");
        PolarisFirebaseMessagingService service = Robolectric.buildService(PolarisFirebaseMessagingService.class).create().get();
        HashMap<String, String> data = new HashMap<>();
        // The payload carries the aps JSON with the alert text, and the deep link under its own
        // key.
        data.put(driver.app.getString(R.string.default_aps_key), "{\"alert\":\"Timesheet due\",\"badge\":1}");
        data.put(driver.app.getString(R.string.default_deepl_link), "psa/timesheets/42");
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message from another sender is ignored, so no notification appears.
        service.onMessageReceived(new RemoteMessage("another-sender", data));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage("YOUR_SENDER_ID", data));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Timesheet due", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification's channel must exist in the manager.
        assertTrue(manager.getNotificationChannel(shown.get(0).getChannelId()) != null);

        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The tap Intent targets the login screen with type psa and the link without its psa/
        // prefix. Starting it leads to the web screen, which loads the root URL plus psa-ui/ plus
        // that link.
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("psa", tap.getStringExtra("type"));
        assertEquals("timesheets/42", tap.getStringExtra("psaDeepLinkUrlKey"));
        driver.start(tap);
        driver.settle();
        PolarisWebViewActivity web = driver.top();
        assertEquals(driver.server.rootUrl() + "psa-ui/timesheets/42",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // With the sign-in flag for push set to false, a matching message shows nothing new, and
        // the count stays at one.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putBoolean("PushNotificationAppLoginFlag", false).commit();
        service.onMessageReceived(new RemoteMessage("YOUR_SENDER_ID", data));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
