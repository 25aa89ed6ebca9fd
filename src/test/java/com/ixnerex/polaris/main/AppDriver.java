package com.ixnerex.polaris.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.PolarisAppMainActivity;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.service.util.ServiceUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.SessionManager;
import keystorestub.AndroidKeyStoreStub;
import stubserver.StandInServer;

/**
 * Plays the device: starts the stand-in server, starts the app from its launcher intent and runs
 * the activities it asks for. The PSA web screen and other apps are only recorded.
 */
final class AppDriver {
    final StandInServer server = StandInServer.start(0);
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Intent> outside = new ArrayList<>();
    /** Copies of the intents the app started its own screens with, as they were sent. */
    final List<Intent> started = new ArrayList<>();
    private Bitmap frame;

    AppDriver() {
        AndroidKeyStoreStub.install();
        SessionManager.encryptedPrefs = null;
        ServiceUrls.baseUrl = null;
        PolarisApp.homeSummaryDetails = null;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    void stop() {
        CookieHandler.setDefault(null);
        server.stop();
    }

    /** A device with a secure lock screen and one enrolled finger. */
    void enrolFinger() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager reader = fingerprintReader();
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
    }

    ShadowFingerprintManager fingerprintReader() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        until(() -> top() instanceof LoginActivity);
    }

    /** Types the company, then the user and password, and waits for the screen after sign-in. */
    void signIn(String user, String password) {
        launch();
        type(R.id.company_input, server.rootUrl() + "acme");
        click(R.id.login_button);
        until(() -> top().findViewById(R.id.username_input).isShown());
        type(R.id.username_input, user);
        type(R.id.password_input, password);
        click(R.id.login_button);
        until(() -> top() instanceof MainActivity || webScreenOpened());
    }

    /** Opens the main screen on the settings tab, as the web screen's settings button does. */
    MainActivity openSettings() {
        start(new Intent(app, MainActivity.class).putExtra("ActiveTab", R.string.settings));
        settle();
        return (MainActivity) top();
    }

    boolean webScreenOpened() {
        return outside.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(PolarisWebViewActivity.class.getName()));
    }

    /** The intent that started the screen on top. */
    Intent topIntent() {
        return started.get(started.size() - 1);
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    ActivityController<? extends Activity> topController() {
        return stack.get(stack.size() - 1);
    }

    void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    void click(int id) {
        View view = top().findViewById(id);
        assertTrue("not shown: " + app.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        settle();
    }

    boolean logHas(String text) {
        return logCount(text) > 0;
    }

    long logCount(String text) {
        return server.log().stream().filter(line -> line.contains(text)).count();
    }

    /** Runs the main looper and the app's threads until the condition holds (at most 10 s). */
    void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("the app did not get there in 10 s; log: " + server.log());
    }

    /** Lets posted work of about a second (the fingerprint dialog's delays) run. */
    void settle() {
        for (int i = 0; i < 12; i++) {
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A frame of the screen, so that views animated through computeScroll (the drawer) move.
        View screen = top() == null ? null : top().getWindow().getDecorView();
        if (screen != null && screen.getWidth() > 0) {
            if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
                frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            }
            screen.draw(new Canvas(frame));
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            start(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                boolean wasTop = controller == topController();
                stack.remove(controller);
                (wasTop ? controller.pause().stop() : controller).destroy();
                if (wasTop && !stack.isEmpty()) {
                    topController().restart().resume();
                }
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void start(Intent intent) {
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        Class<? extends Activity> cls = name.equals(MainActivity.class.getName()) ? MainActivity.class
                : name.equals(LoginActivity.class.getName()) ? LoginActivity.class
                : name.equals(PolarisAppMainActivity.class.getName()) ? PolarisAppMainActivity.class : null;
        if (cls == null) {
            outside.add(intent);
            return;
        }
        started.add(new Intent(intent));
        if (!stack.isEmpty()) {
            topController().pause().stop();
        }
        // CLEAR_TASK with NEW_TASK ends the whole task; CLEAR_TOP ends the activities above an
        // existing instance, and that instance too.
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> cls.isInstance(c.get()));
        while (!stack.isEmpty() && (clearTask || clearTop)) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            clearTop = !cls.isInstance(controller.get());
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }
}
