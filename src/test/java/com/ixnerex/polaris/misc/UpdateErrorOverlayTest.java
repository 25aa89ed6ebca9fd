/*
 * Exercises three parts of the app's error handling through the shared AppDriver: the update
 * prompt driven by Remote Config values, the dialogs MobileUtil.handleException raises for server
 * failures, and the OverlayHandler that blocks the screen. Tests feed in values or exceptions,
 * settle the main looper, then read the top dialog and press its buttons. Some of the state they
 * touch is static and outside the driver, such as the listener's response code, the overlay
 * instance and its timeout, and the process-kill record. Tests reset what they change before later
 * steps depend on it.
 */
package com.ixnerex.polaris.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.exception.PolarisException;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.util.MobileUtil;
import com.ixnerex.polaris.util.OverlayHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** Issue 12: the update prompt, the error dialogs and the blocking overlay. */
@RunWith(RobolectricTestRunner.class)
public class UpdateErrorOverlayTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    /** Remote Config hands these values to the app, as the service would on its next fetch. */
    private static void remoteConfig(boolean force, boolean optional, String minVersion) {
        // Every call sets all three keys, so no value from an earlier call leaks into the next
        // check.
        HashMap<String, Object> values = new HashMap<>();
        values.put("android_force_update", force);
        values.put("android_optional_update", optional);
        values.put("android_min_version", minVersion);
        FirebaseRemoteConfig.getInstance().setFetchedValuesForTesting(values);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /** The main screen comes back to the front, where it checks for an update. */
    private void resumeMain() {
        // Pausing and resuming the top activity's controller re-runs the update check that happens
        // on resume; settling lets its result reach the screen.
        driver.topController().pause().resume();
        driver.settle();
    }

    private static ErrorResponse error(String failureUri) {
        // Everything except failureUri keeps its default, so each caller varies only the kind of
        // failure.
        ErrorResponse response = new ErrorResponse();
        response.failureUri = failureUri;
        return response;
    }

    private void raise(Activity activity, PolarisException exception) {
        MobileUtil.handleException(activity, exception);
        // Settling after handling makes sure the dialog the exception leads to is already showing
        // when the caller inspects it.
        driver.settle();
    }

    @Test
    public void updatePromptIsForcedOptionalOrAbsent() {
        ShadowBuild.setFingerprint("google/device/device:15/AP3A/1:user/release-keys");
        driver.signIn("bob", "secret2"); // no PSA access: the main screen checks on every resume
        MainActivity main = driver.top();
        assertNull(AppDriver.dialog());

        // With neither flag set there is no prompt, whatever the minimum version.
        remoteConfig(false, false, "9.0.0");
        resumeMain();
        assertNull(AppDriver.dialog());
        // Forced with 1.0.58 gives no prompt, while forced with 1.0.59 below does, so the app's
        // version compares as at least 1.0.58 and below 1.0.59.
        remoteConfig(true, false, "1.0.58");
        resumeMain();
        assertNull(AppDriver.dialog());

        // An optional update shows a cancelable prompt, and its negative button dismisses it
        // without opening another dialog.
        remoteConfig(false, true, "1.1.0");
        resumeMain();
        assertEquals(main.getString(R.string.preferredMemberUpdateMessage), AppDriver.dialogText());
        assertTrue(shadowOf(AppDriver.dialog()).isCancelable());
        driver.press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(AppDriver.dialog());

        remoteConfig(true, false, "1.0.59");
        resumeMain();
        assertEquals(main.getString(R.string.PleaseWaitSettingPreferredMember), AppDriver.dialogText());
        // The forced prompt cannot be cancelled and has no visible negative button. getButton may
        // return null when no such button was set, so the check accepts both cases.
        assertFalse(shadowOf(AppDriver.dialog()).isCancelable());
        Button cancel = ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancel == null || cancel.getVisibility() != android.view.View.VISIBLE);

        // No store app: restart shows a dialog whose button ends the app.
        driver.press(DialogInterface.BUTTON_POSITIVE);
        // With no activity resolving the store link, the first positive press opens a second
        // dialog, and that dialog's positive press kills the process.
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The kill record persists across steps, so it is cleared here; otherwise the final
        // assertion could pass without a second kill.
        ShadowProcess.clearKilledProcesses();

        // With a store app: the store link opens, then the app ends.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        // Registering a resolver for this market link makes a store appear installed. The forced
        // values are still active, so resuming shows the same prompt again.
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(store, info);
        resumeMain();
        driver.press(DialogInterface.BUTTON_POSITIVE);
        // driver.external collects intents sent outside the app; the last one must carry the store
        // link.
        assertEquals(store.getData(), driver.external.get(driver.external.size() - 1).getData());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aServerFailureWithoutDetailsShowsTheOverlayThenTheGenericMessage() {
        driver.launch();
        LoginActivity login = driver.top();
        // The overlay appears synchronously, before any settle. After settling it is gone and the
        // generic server-error text shows, because the exception carries no error details.
        MobileUtil.handleException(login, new PolarisException("Server Error", null, ""));
        assertNotNull(OverlayHandler.instance.dialog);
        driver.settle();
        assertNull(OverlayHandler.instance.dialog);
        assertEquals(login.getString(R.string.plugin_server_error), AppDriver.dialogText());
    }

    @Test
    public void errorDialogActionsLeadWhereTheySay() {
        driver.signIn("bob", "secret2");
        MainActivity main = driver.top();

        // 403: client denied; "update" relaunches login as an automatic logout.
        MobileUtil.serverResponseListener.setResponseCode(403);
        // The response code lives on a static listener, so it is set back to 200 afterwards;
        // otherwise the later raises would still see 403.
        raise(main, new PolarisException("Client denied", null, "", new ErrorResponse()));
        assertEquals(main.getString(R.string.clientDeniedNotification), AppDriver.dialogText());
        // Recording the count first lets started.get(before) pick the first activity started by
        // the press.
        int before = driver.started.size();
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isDestroyed());
        Intent relogin = driver.started.get(before);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("fromAutoLogout", false));
        assertEquals("launch", relogin.getStringExtra("type"));
        // Masking with the two flags checks that both are set while ignoring any other flags on
        // the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                relogin.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        MobileUtil.serverResponseListener.setResponseCode(200);
        Activity screen = driver.top(); // the session is still live: login leads on to the main screen

        // Tenant disabled: "logout" writes to sales.
        raise(screen, new PolarisException("", null, "", error("urn:ixnerex-saas-security:authentication-error:tenant-disabled")));
        driver.press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("sales@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Password expired: OK runs the tracker, which opens the password change.
        raise(screen, new PolarisException("", null, "", error("urn:ixnerex-saas-security:authentication-error:password-expired")));
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(driver.top() instanceof ChangePasswordActivity);
    }

    @Test
    public void lockedOutErrorWithoutNotificationTextStillShowsAnAlert() {
        driver.launch();
        LoginActivity login = driver.top();
        ErrorResponse response = error("urn:ixnerex-global:login-error:user-locked-out");
        // The single notification is empty, so it has no text to show. The app falls back to the
        // global unavailable message and still shows an alert.
        response.notifications = new ArrayList<>();
        response.notifications.add(new ErrorResponse.Notification());
        raise(login, new PolarisException("", null, "", response));
        assertEquals(login.getString(R.string.globalServerUnavailableError), AppDriver.dialogText());
    }

    @Test
    public void unreachableServerOnRestartOffersRetryOrClose() {
        driver.signIn("bob", "secret2");
        // Stopping the server before the relaunch makes the restart time out. The positive button
        // relaunches login as a new instance flagged fromAutoLogout; the negative button, on a
        // second launch, closes the screen.
        driver.server.stop();
        driver.launch(); // the app started again while the server is unreachable
        LoginActivity login = driver.top();
        assertEquals(login.getString(R.string.connection_timedout_global_msg), AppDriver.dialogText());
        driver.press(DialogInterface.BUTTON_POSITIVE);
        LoginActivity relaunched = driver.top();
        assertTrue(relaunched != login);
        assertTrue(relaunched.getIntent().getBooleanExtra("fromAutoLogout", false));

        driver.launch();
        login = driver.top();
        driver.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isDestroyed());
    }

    @Test
    public void overlayBlocksUntilHiddenOrItsTimeout() {
        driver.launch();
        Activity screen = driver.top();
        OverlayHandler overlay = OverlayHandler.getInstance();
        // While the overlay is shown, the offline flag is set. With the default timeout the
        // overlay survives five idle minutes, and only hide clears both the dialog and the flag.
        overlay.show(screen);
        assertTrue(overlay.dialog.isShowing());
        assertTrue(NetworkErrorHelper.offlineMode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(overlay.dialog.isShowing());
        overlay.hide();
        assertNull(overlay.dialog);
        assertFalse(NetworkErrorHelper.offlineMode);

        overlay = OverlayHandler.getInstance();
        // The timeout is a static field, so 2000 ms governs the show that follows. At 1500 ms the
        // overlay still shows; by 2100 ms it has hidden itself and cleared the offline flag, as
        // hide does.
        OverlayHandler.timeoutMillis = 2000L;
        overlay.show(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(overlay.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(overlay.dialog);
        assertFalse(NetworkErrorHelper.offlineMode);
    }
}
