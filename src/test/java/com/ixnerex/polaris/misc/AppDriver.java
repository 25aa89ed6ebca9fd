package com.ixnerex.polaris.misc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.util.OverlayHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.SessionManager;
import dialog.OverlayDialog;
import keystorestub.AndroidKeyStoreStub;
import stubserver.StandInServer;

/**
 * Runs the app as the start command does: the stand-in server, the launcher activity, and every
 * activity of this app that the app starts (back stack, CLEAR_TASK/CLEAR_TOP honoured).
 */
final class AppDriver {
    final StandInServer server = StandInServer.start(0);
    final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Activities the app asked of other apps (store, companion, e-mail...). */
    final ArrayList<Intent> external = new ArrayList<>();
    /** Activities of this app that it started, in order. */
    final ArrayList<Intent> started = new ArrayList<>();

    AppDriver() {
        AndroidKeyStoreStub.install();
        SessionManager.encryptedPrefs = null;
        OverlayHandler.instance = null;
        PolarisApp.createdActivityCount = 0;
        PolarisApp.destroyedActivityCount = 0;
        PolarisApp.previousActivity = null;
        PolarisApp.homeSummaryDetails = null;
        SessionManager.companyName = "";
        ServiceUrls.baseUrl = null;
        NetworkErrorHelper.offlineMode = false;
        // No Remote Config values fetched yet: the defaults the app sets apply.
        FirebaseRemoteConfig.getInstance().setFetchedValuesForTesting(new HashMap<String, Object>());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // The user allows notifications when the login screen asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    void stop() {
        server.stop();
    }

    void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** Signs in to the stand-in server's acme company and waits for the main screen. */
    void signIn(String user, String password) {
        launch();
        enterCredentials(user, password);
    }

    /** On the login screen: company, then user name and password. */
    void enterCredentials(String user, String password) {
        LoginActivity login = top();
        login.binding.firstInput.setText(server.rootUrl() + "acme");
        login.binding.secondButton.performClick();
        waitFor(() -> login.binding.secondInput.getVisibility() == View.VISIBLE
                && login.binding.thirdInput.getVisibility() == View.VISIBLE);
        login.binding.thirdInput.setText(user);
        login.binding.secondInput.setText(password);
        login.binding.secondButton.performClick();
        waitFor(() -> top() != login || dialog() != null);
    }

    /** Lets the app work until the condition holds (at most 15 s), then until it settles. */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T top() {
        return (T) stack.peek().get();
    }

    ActivityController<? extends Activity> topController() {
        return stack.peek();
    }

    /** The latest alert showing now (the blocking overlay aside), or null. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && !(dialog instanceof OverlayDialog)) {
                return dialog;
            }
        }
        return null;
    }

    static String dialogText() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    void press(int button) {
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        settle();
    }

    /** Makes a companion app installed with a launcher activity. */
    void installCompanion(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper and lets background threads answer until nothing new happens. */
    void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (follow()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean follow() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed |= start(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                boolean wasTop = controller == stack.peek();
                stack.remove(controller);
                (wasTop ? controller.pause().stop() : controller).destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    boolean start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return false;
        }
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass().getName().equals(component.getClassName()));
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        while (!stack.isEmpty() && (clearTask || clearTop)) {
            ActivityController<? extends Activity> controller = stack.pop();
            clearTop = !controller.get().getClass().getName().equals(component.getClassName());
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        started.add(new Intent(intent));
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
