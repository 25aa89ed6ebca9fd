package com.ixnerex.polaris.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.login.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import app.SessionManager;
import keystorestub.AndroidKeyStoreStub;
import stubserver.StandInServer;

/**
 * Drives the login screens as a person would: the stand-in server, typing, clicks, and waiting for
 * the background request threads to answer on the main looper.
 */
final class LoginTestSupport {
    private static final long TIMEOUT_MS = 15000;

    StandInServer server = StandInServer.start(0);
    final Application app = RuntimeEnvironment.getApplication();

    LoginTestSupport() {
        AndroidKeyStoreStub.install();
        SessionManager.encryptedPrefs = null;
        // A new process starts with no company held in memory.
        SessionManager.companyName = "";
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    void stop() {
        server.stop();
    }

    /** A server restart on the same port: every session and sign-in it held is gone. */
    void restartServer() {
        int port = server.port();
        server.stop();
        server = StandInServer.start(port);
    }

    /** Lays the list out so that its rows exist as views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    String company(String key) {
        return server.rootUrl() + key;
    }

    LoginActivity launchLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    void type(TextView view, String text) {
        view.setText(text);
        idle();
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about the given time, for answers that must not come. */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until the supplier gives something other than null or false. */
    static <T> T waitFor(String what, Supplier<T> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            sleep();
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** The next activity the app starts. */
    Intent waitForStart() {
        return waitFor("an activity to start", () -> shadowOf(app).getNextStartedActivity());
    }

    /** The next activity the app starts; it must be of the given class. */
    Intent waitForStart(Class<?> activityClass) {
        Intent next = waitForStart();
        assertEquals(activityClass.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A dialog shown after the given one (null: any dialog). */
    static Dialog waitForDialog(Dialog before) {
        return waitFor("a dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != before && latest.isShowing() ? latest : null;
        });
    }

    static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void clickPositive(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** The first server log line, at or after index from, that contains the text. */
    String waitForLog(int from, String text) {
        return waitFor("server log: " + text, () -> {
            java.util.List<String> log = server.log();
            for (int i = from; i < log.size(); i++) {
                if (log.get(i).contains(text)) {
                    return log.get(i);
                }
            }
            return null;
        });
    }

    /** The six-digit code of the last "MFA code" line of the server log. */
    String lastMfaCode() {
        String line = waitForLog(0, "MFA code for");
        java.util.List<String> log = server.log();
        for (String l : log) {
            if (l.contains("MFA code for")) {
                line = l;
            }
        }
        return line.substring(line.length() - 6);
    }

    /** Opens the login screen and runs the company step up to the password field. */
    LoginActivity toPasswordStep(String companyKey) {
        LoginActivity login = launchLogin(new Intent(app, LoginActivity.class));
        type(login.binding.firstInput, company(companyKey));
        click(login.binding.secondButton);
        waitFor("the password field", () -> login.binding.secondInput.getVisibility() == View.VISIBLE
                && login.binding.thirdInput.getVisibility() == View.VISIBLE);
        return login;
    }

    /** Types user name and password on the password step and presses the login button. */
    void signIn(LoginActivity login, String user, String password) {
        type(login.binding.thirdInput, user);
        type(login.binding.secondInput, password);
        click(login.binding.secondButton);
    }
}
