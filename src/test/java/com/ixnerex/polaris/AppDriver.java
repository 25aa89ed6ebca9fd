package com.ixnerex.polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.util.OverlayHandler;

import host.AppHost;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import app.SessionManager;
import dialog.OverlayDialog;
import keystorestub.AndroidKeyStoreStub;
import stubserver.StandInServer;

/**
 * Plays the device, as a JUnit rule: before each test it resets what a new process would not hold
 * and starts the stand-in server; after it, it stops the server. It runs every activity of this app
 * that the app starts, on a back stack that honours CLEAR_TASK and CLEAR_TOP, and records those of
 * other apps. A {@link #screenByScreen()} driver runs only the screens the test starts itself; the
 * app's own starts wait for {@link #waitForStart()}.
 */
public final class AppDriver extends ExternalResource {
    private static final long TIMEOUT_MS = 15000;

    public final Application app = RuntimeEnvironment.getApplication();
    public StandInServer server;
    /** The activities being run, top first. */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Copies of the intents this app's activities were started with, as they were sent, in order. */
    public final List<Intent> started = new ArrayList<>();
    /** Activities asked of other apps (store, companion, browser, e-mail...). */
    public final List<Intent> external = new ArrayList<>();
    private final boolean follows;
    private Bitmap frame;

    public AppDriver() {
        this(true);
    }

    private AppDriver(boolean follows) {
        this.follows = follows;
    }

    /** A driver that runs only the screens the test starts; the app's own starts wait for it. */
    public static AppDriver screenByScreen() {
        return new AppDriver(false);
    }

    @Override
    protected void before() {
        AndroidKeyStoreStub.install();
        SessionManager.encryptedPrefs = null;
        SessionManager.companyName = "";
        ServiceUrls.baseUrl = null;
        NetworkErrorHelper.offlineMode = false;
        OverlayHandler.instance = null;
        OverlayHandler.timeoutMillis = 2000L;
        PolarisApp.homeSummaryDetails = null;
        PolarisApp.previousActivity = null;
        PolarisApp.createdActivityCount = 0;
        PolarisApp.destroyedActivityCount = 0;
        // No Remote Config values fetched yet: the defaults the app sets apply.
        FirebaseRemoteConfig.getInstance().setFetchedValuesForTesting(new HashMap<String, Object>());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // The user allows notifications when the login screen asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = StandInServer.start(0);
    }

    @Override
    protected void after() {
        CookieHandler.setDefault(null);
        server.stop();
    }

    /** A server restart on the same port: every session and sign-in it held is gone. */
    public void restartServer() {
        int port = server.port();
        server.stop();
        server = StandInServer.start(port);
    }

    public String company(String key) {
        return server.rootUrl() + key;
    }

    /** A device with a secure lock screen and one enrolled finger. */
    public void enrolFinger() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        fingerprintReader().setIsHardwareDetected(true);
        fingerprintReader().setDefaultFingerprints(1);
    }

    public ShadowFingerprintManager fingerprintReader() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** Makes a companion app installed with a launcher activity. */
    public void installCompanion(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Starts the app from its launcher intent. */
    public void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** Starts the app and signs in to the acme company; settles on what the app shows next. */
    public void signIn(String user, String password) {
        launch();
        LoginActivity login = companyStep(top(), "acme");
        enterCredentials(login, user, password);
        until(() -> top() != login || dialog() != null);
        settle();
    }

    /** Opens the login screen and runs the company step up to the password field. */
    public LoginActivity toPasswordStep(String companyKey) {
        return companyStep(start(new Intent(app, LoginActivity.class)), companyKey);
    }

    private LoginActivity companyStep(LoginActivity login, String companyKey) {
        type(login.binding.companyInput, company(companyKey));
        click(login.binding.loginButton);
        until(() -> login.binding.passwordInput.getVisibility() == View.VISIBLE
                && login.binding.usernameInput.getVisibility() == View.VISIBLE);
        return login;
    }

    /** Types user name and password on the password step and presses the login button. */
    public void enterCredentials(LoginActivity login, String user, String password) {
        type(login.binding.usernameInput, user);
        type(login.binding.passwordInput, password);
        click(login.binding.loginButton);
    }

    /** Opens the main screen on the settings tab, as the web screen's settings button does. */
    public MainActivity openSettings() {
        start(new Intent(app, MainActivity.class).putExtra("ActiveTab", R.string.settings));
        settle();
        return top();
    }

    /** Runs the activity of this app that the intent names, as Android would; records others. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return null;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        started.add(new Intent(intent));
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        // CLEAR_TASK with NEW_TASK ends the whole task; CLEAR_TOP ends the activities above an
        // existing instance, and that instance too.
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> type.isInstance(c.get()));
        while (!stack.isEmpty() && (clearTask || clearTop)) {
            ActivityController<? extends Activity> controller = stack.pop();
            clearTop = !type.isInstance(controller.get());
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        return (T) stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top() {
        return stack.isEmpty() ? null : (T) stack.peek().get();
    }

    public ActivityController<? extends Activity> topController() {
        return stack.peek();
    }

    /** The intent that started the latest screen, as it was sent. */
    public Intent topIntent() {
        return started.get(started.size() - 1);
    }

    public boolean webScreenOpened() {
        return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(PolarisWebViewActivity.class.getName()));
    }

    /** The next activity the app starts (screen-by-screen driver). */
    public Intent waitForStart() {
        return until(() -> shadowOf(app).getNextStartedActivity());
    }

    /** The next activity the app starts; it must be of the given class (screen-by-screen driver). */
    public Intent waitForStart(Class<?> activityClass) {
        Intent next = waitForStart();
        assertEquals(activityClass.getName(), next.getComponent().getClassName());
        return next;
    }

    public void type(TextView view, String text) {
        view.setText(text);
        step();
    }

    /** Clicks the view of the top screen with this id. */
    public void click(int id) {
        click(top().findViewById(id));
    }

    public void click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        settle();
    }

    /** Lays the list out so that its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The latest alert showing now (the blocking overlay aside), or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && !(dialog instanceof OverlayDialog)) {
                return dialog;
            }
        }
        return null;
    }

    public static String dialogText() {
        return message(dialog());
    }

    public static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** An alert shown after the given one (null: any alert). */
    public Dialog waitForDialog(Dialog before) {
        return until(() -> dialog() != before ? dialog() : null);
    }

    /** Presses a button of the alert showing now. */
    public void press(int button) {
        Dialog dialog = dialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        settle();
    }

    public boolean logHas(String text) {
        return logCount(text) > 0;
    }

    public long logCount(String text) {
        return server.log().stream().filter(line -> line.contains(text)).count();
    }

    /** The first server log line, at or after index from, that contains the text. */
    public String waitForLog(int from, String text) {
        return until(() -> {
            List<String> log = server.log();
            return log.subList(Math.min(from, log.size()), log.size()).stream()
                    .filter(line -> line.contains(text)).findFirst().orElse(null);
        });
    }

    /** The six-digit code of the last "MFA code" line of the server log. */
    public String lastMfaCode() {
        waitForLog(0, "MFA code for");
        List<String> log = server.log();
        String line = log.stream().filter(l -> l.contains("MFA code for")).reduce((a, b) -> b).get();
        return line.substring(line.length() - 6);
    }

    /** Runs the app until the supplier gives something other than null or false (at most 15 s). */
    public <T> T until(Supplier<T> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            step();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("the app did not get there in 15 s; server log: " + server.log());
    }

    /**
     * Runs the app until no screen has come or gone for 800 ms, and for at least 12 steps, so that
     * posted work of about a second (the fingerprint dialog's delays) runs; at most 15 s.
     */
    public void settle() {
        long now = System.currentTimeMillis();
        long end = now + TIMEOUT_MS;
        long quietSince = now;
        for (int steps = 0; now < end && (steps < 12 || now - quietSince < 800); steps++) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            now = System.currentTimeMillis();
        }
    }

    /** 100 ms of the main looper, a frame of the top screen, then the screens started or finished. */
    private boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A frame of the screen, so that views animated through computeScroll (the drawer) move.
        View screen = top() == null ? null : top().getWindow().getDecorView();
        if (screen != null && screen.getWidth() > 0) {
            if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
                frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            }
            screen.draw(new Canvas(frame));
        }
        boolean changed = false;
        Intent intent;
        while (follows && (intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed |= start(intent) != null;
        }
        changed |= AppHost.dropFinished(stack);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return changed;
    }
}
