/*
 * Drives the app under Robolectric as an interactive session: run installs the keystore stub,
 * starts the local server, launches the launcher activity, then reads commands from a script
 * property or standard input and hands each one to command. Activities live on a deque of
 * controllers. start pushes onto it, and follow with dropFinished pops from it; the head is the
 * screen every command acts on, and away marks it as stopped by home. After most commands, settle
 * pumps the paused main looper, draws frames, follows started activities, completes WebView loads
 * and reports new notifications, toasts and outgoing broadcasts. show then prints the view tree
 * and saves a PNG. The seen counters and sentByHost keep reporting from repeating items or echoing
 * the host's own broadcasts.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import keystorestub.AndroidKeyStoreStub;
import stubserver.StandInServer;

/**
 * The start command: plays the host's part. It starts the stand-in server, lets Robolectric create
 * the Application from the manifest, starts the launcher activity as Android would, and follows
 * the activities the app starts. Commands come from -Dapp.script ("cmd; cmd; ...") or, when that
 * is unset, from standard input, one a line:
 *   tree | type ID TEXT | click ID-or-TEXT | allow | deny | back | wait MS | shot [NAME] | link URI | quit
 * (allow and deny answer the permission the app asked for), and those of the other parties, each
 * through the app's own classes as Android would call them: page JSON | upload TYPES |
 * pick URI|camera|cancel | push KEY=VALUE... | notification | companion PKG |
 * broadcast ACTION [KEY=VALUE...] | finger enrol|touch|wrong | config KEY=VALUE... | home | return | move COMPANY.
 * After each command it lets the app's work (main looper, background threads) settle, prints the
 * screen that is up (activity, dialog, visible texts and control ids) and saves target/host/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /**
     * Tag key under which finishPages stores the last URL it announced for a WebView, so each
     * newly loaded URL is delivered to the client once.
     */
    private static final int R_TAG_LOADED = 0x7f7f0001;
    /**
     * Activity controllers with the newest at the head, so push and peek work on the top; top()
     * reads the head and assumes the stack is non-empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counter for unnamed screenshots; shot pre-increments it, so the first unnamed picture is
     * screen-01.
     */
    private int shots;
    /**
     * The permission request last answered by allow or deny, compared by identity so a second
     * answer to the same request is refused instead of delivering the result twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /** The Firebase project's sender id, as the app's code names it. */
    private static final String PUSH_SENDER = "YOUR_SENDER_ID";
    private StandInServer server;
    /**
     * The result request the app started from its file chooser on "upload"; it is kept until
     * "pick" answers it and then reset to null.
     */
    private ShadowActivity.IntentForResult chooser;
    /**
     * True while "home" has stopped the top activity; frame skips drawing then, and start and
     * return use it to avoid pausing an already stopped activity.
     */
    private boolean away;
    /**
     * How many posted notifications report has already printed; its loop resumes from this index,
     * so only new ones print.
     */
    private int notificationsSeen;
    /**
     * Index into the app's recorded broadcast intents up to which report has looked.
     */
    private int broadcastsSeen;
    /**
     * Number of toasts report has already printed, compared against the total shown count.
     */
    private int toastsSeen;
    /** The broadcasts this host sent as a companion app, so as not to print them as the app's. */
    private final Set<Intent> sentByHost = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * The whole session is this one test method, which keeps a single Robolectric application
     * alive for every command until quit.
     */
    @Test
    public void run() throws Exception {
        // Installed first, before any activity of the app is started.
        AndroidKeyStoreStub.install();
        // Port from the system property stub.port, 8089 when unset.
        server = StandInServer.start(Integer.getInteger("stub.port", 8089));
        System.out.println("stand-in server at " + server.rootUrl() + " (type the company as " + server.rootUrl() + "acme)");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // As on a device: its build fingerprint, and temporary files in the app's cache.
            ShadowBuild.setFingerprint("google/device/device:15/AP3A/1:user/release-keys");
            // With the cache directory as java.io.tmpdir, temporary files created without an
            // explicit directory land under the app's cache.
            System.setProperty("java.io.tmpdir", app.getCacheDir().getPath());
            // The launcher intent the home screen would send; launch clears the stack, starts it,
            // settles 1.5 s and shows the first screen as "start".
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String script = System.getProperty("app.script");
            // Exactly one of in and lines is non-null: a script is split on semicolons and
            // consumed by index, otherwise lines are read from standard input.
            BufferedReader in = script == null ? new BufferedReader(new InputStreamReader(System.in)) : null;
            String[] lines = script == null ? null : script.split(";");
            int next = 0;
            while (true) {
                String line;
                if (lines != null) {
                    // When the script runs out, an implicit quit ends the session, so "tree; back"
                    // runs tree, then back, then quit.
                    line = next < lines.length ? lines[next++].trim() : "quit";
                } else {
                    System.out.print("> ");
                    System.out.flush();
                    line = in.readLine();
                    // End of input, such as a closed pipe, also counts as quit.
                    if (line == null) {
                        line = "quit";
                    }
                    line = line.trim();
                }
                // Blank lines and empty script segments, such as the middle one in "a;;b", are
                // skipped without being echoed.
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                // A failing command prints "! " and the exception but does not end the session;
                // the next command is still read.
                try {
                    command(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
            }
        } finally {
            // The server is stopped even when launch or the loop ends with an error.
            server.stop();
        }
    }

    /**
     * Opens intent as a fresh task: the controllers are forgotten without being destroyed, the new
     * activity is pushed, and the result is settled and shown under the given picture name.
     */
    private void launch(Intent intent) {
        stack.clear();
        start(intent);
        settle(1500);
        show("start");
    }

    /**
     * Splits into at most three words, leaving the third unsplit so typed text keeps its spaces:
     * "type email a b" gives ["type", "email", "a b"]. rest is everything after the command word.
     * Cases that break share the settle-and-show tail at the end, while cases that return print
     * their own line and skip it.
     */
    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        String rest = line.substring(parts[0].length()).trim();
        Application app = RuntimeEnvironment.getApplication();
        switch (parts[0]) {
            case "tree":
                print();
                return;
            case "type": {
                View view = find(parts[1]);
                ((EditText) view).setText(parts.length > 2 ? parts[2] : "");
                break;
            }
            case "click": {
                // As a touch would: the control itself, the row of a list around it (the list's
                // item click), or the nearest clickable view around it.
                View view = find(rest);
                View row = view;
                // Climbs from the found view to the child held directly by an AdapterView, if
                // there is one; otherwise row ends at the root.
                while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                    row = (View) row.getParent();
                }
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    // The row's adapter position and id go to performItemClick, so the list's item
                    // click listener fires as for a touched row.
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    break;
                }
                // Outside a list, the nearest clickable view from the control upward gets the
                // click; if none is clickable, the topmost view reached is clicked.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            }
            case "back":
                // A finish caused by back is picked up by dropFinished during the following
                // settle.
                top().onBackPressed();
                break;
            case "wait":
                // The argument is the quiet period: "wait 5000" keeps pumping until 5 s pass with
                // no new activity or page load, capped at 15 s by settle.
                settle(Long.parseLong(parts[1]));
                break;
            case "shot":
                // A picture only; no tree is printed and nothing is settled.
                shot(parts.length > 1 ? parts[1] : null);
                return;
            case "allow":
            case "deny": {
                // The latest request of the top activity; matching answered means it has been
                // answered already.
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                if (request == null || request == answered) {
                    System.out.println("! no permission was asked for");
                    return;
                }
                boolean allow = parts[0].equals("allow");
                if (allow) {
                    // Granted in the application's shadow first, so later permission checks agree
                    // with the result the activity receives.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                // One result per requested permission, all alike: two permissions answered with
                // deny give {DENIED, DENIED}.
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                answered = request;
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "link":
                // A deep link: the launcher intent turned into ACTION_VIEW with the URI as data;
                // launch drops the current stack first.
                Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(parts[1]));
                launch(intent);
                return;
            case "page": {
                // The page's script posts on the WebView's own JavaBridge thread.
                Object handler = shadowOf(webView()).getJavascriptInterface("WebMessageHandler");
                Thread bridge = new Thread(() -> {
                    try {
                        handler.getClass().getMethod("postMessage", String.class).invoke(handler, rest);
                    } catch (ReflectiveOperationException e) {
                        System.out.println("! " + e.getCause());
                    }
                }, "JavaBridge");
                // join holds the command until postMessage returns, so work it posts to the main
                // looper is run by the following settle.
                bridge.start();
                bridge.join();
                break;
            }
            case "upload": {
                // The page side of the file input: it prints whatever array of URIs the app hands
                // back.
                ValueCallback<Uri[]> page = uris -> System.out.println("(the page receives: " + Arrays.toString(uris) + ")");
                String[] types = rest.split("\\s*,\\s*");
                shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), page, new FileInput(types));
                // The activity the app started for its chooser, read right after
                // onShowFileChooser; pick reports when this is null.
                chooser = shadowOf(top()).getNextStartedActivityForResult();
                break;
            }
            case "pick": {
                if (chooser == null) {
                    System.out.println("! no chooser is open");
                    return;
                }
                Intent result = null;
                int code = Activity.RESULT_OK;
                if (rest.equals("camera")) {
                    // The camera app writes its picture where the app asked it to.
                    Uri output = null;
                    // The first offer in the chooser's initial intents that carries EXTRA_OUTPUT
                    // is taken as the camera; its output URI is where the picture must appear.
                    for (android.os.Parcelable offer : chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
                        output = output != null ? output : ((Intent) offer).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    }
                    if (output == null) {
                        System.out.println("! the chooser offers no camera");
                        return;
                    }
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        // Four bytes are written through the app's content resolver, so the file
                        // exists with content when the app reads it.
                        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
                    }
                } else if (rest.equals("cancel")) {
                    code = Activity.RESULT_CANCELED;
                } else {
                    // Any other argument becomes the result's data URI with RESULT_OK, as a
                    // document picker would return it.
                    result = new Intent().setData(Uri.parse(rest));
                }
                // Delivered to the top activity against the chooser's own intent, so the request
                // code the app used is matched.
                shadowOf(top()).receiveResult(chooser.intent, code, result);
                chooser = null;
                break;
            }
            case "push": {
                // Cloud Messaging hands the message to the app's messaging service.
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                // The app's service that declares the MESSAGING_EVENT action; info is null if the
                // app has none, and the command then fails.
                ResolveInfo info = app.getPackageManager().resolveService(event, 0);
                Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                // Created, handed one message and destroyed, a short life as the system gives it
                // for a single message.
                ServiceController<? extends Service> service = Robolectric.buildService(type, event).create();
                ((FirebaseMessagingService) service.get()).onMessageReceived(new RemoteMessage(PUSH_SENDER, pairs(rest)));
                service.destroy();
                break;
            }
            case "notification": {
                List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
                if (posted.isEmpty()) {
                    System.out.println("! the app has posted no notification");
                    return;
                }
                // The last notification in the list is opened by sending its content
                // PendingIntent; an activity it starts is picked up by follow.
                posted.get(posted.size() - 1).contentIntent.send();
                break;
            }
            case "companion": {
                // Registers package PKG with a launcher activity named PKG.Main, so the app's
                // package manager lookups and launch intents for PKG find it; nothing is settled
                // afterwards.
                PackageInfo info = new PackageInfo();
                info.packageName = rest;
                shadowOf(app.getPackageManager()).installPackage(info);
                ComponentName main = new ComponentName(rest, rest + ".Main");
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
                android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
                System.out.println("(installed " + rest + ")");
                return;
            }
            case "broadcast": {
                String[] words = rest.split("\\s+", 2);
                // Addressed to the app's own package; the first receiver found becomes its
                // explicit component below.
                Intent broadcast = new Intent(words[0]).setPackage(app.getPackageName());
                List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
                if (receivers.isEmpty()) {
                    System.out.println("! no receiver of the app takes " + words[0]);
                    return;
                }
                Map<String, String> extras = pairs(words.length > 1 ? words[1] : "");
                // Only actions ending in that name get the login layout; all others carry their
                // pairs as plain extras.
                if (words[0].endsWith("ACTION_UPDATE_LOGIN")) {
                    // The companions' protocol: login details travel as a HashMap in a Bundle.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ixnerex_shared_login_details", new HashMap<>(extras));
                    broadcast.putExtra("ixnerex_shared_login_data", bundle);
                } else {
                    extras.forEach((key, value) -> {
                        // "true" and "false" become boolean extras, everything else a string:
                        // "on=true n=5" gives boolean on and the string "5".
                        if (value.equals("true") || value.equals("false")) {
                            broadcast.putExtra(key, Boolean.parseBoolean(value));
                        } else {
                            broadcast.putExtra(key, value);
                        }
                    });
                }
                broadcast.setComponent(new ComponentName(app.getPackageName(), receivers.get(0).activityInfo.name));
                // Recorded by identity before sending; report checks this set so the host's own
                // broadcast is not printed as one the app sent.
                sentByHost.add(broadcast);
                // Sent with the receiver's declared permission as the required permission.
                app.sendBroadcast(broadcast, receivers.get(0).activityInfo.permission);
                break;
            }
            case "finger": {
                ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
                if (rest.equals("enrol")) {
                    // enrol makes the lock screen secure, reports fingerprint hardware and enrols
                    // one finger, then returns without settling.
                    shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
                    reader.setIsHardwareDetected(true);
                    reader.setDefaultFingerprints(1);
                    System.out.println("(a finger is enrolled; the lock screen is secure)");
                    return;
                }
                if (rest.equals("touch")) {
                    // touch lets the authentication the app started succeed; any other argument,
                    // such as wrong, makes it fail.
                    reader.authenticationSucceeds();
                } else {
                    reader.authenticationFails();
                }
                break;
            }
            case "config":
                // The values Remote Config's service hands to the app's fetch.
                FirebaseRemoteConfig.getInstance().setFetchedValuesForTesting(pairs(rest));
                FirebaseRemoteConfig.getInstance().fetchAndActivate();
                System.out.println("(Remote Config values fetched: " + pairs(rest) + ")");
                return;
            case "home":
                // Ignored when nothing is up or when the app is already in the background.
                if (stack.isEmpty() || away) {
                    return;
                }
                // Paused and stopped but not destroyed, as leaving for the home screen does;
                // settle still runs background work, but show is skipped because no screen of the
                // app is up.
                stack.peek().pause().stop();
                away = true;
                System.out.println("(the home screen is up; the app is in the background)");
                settle(1500);
                return;
            case "return":
                // Resumes only an activity that home stopped; otherwise return just settles and
                // shows the current screen.
                if (away && !stack.isEmpty()) {
                    away = false;
                    stack.peek().restart().resume();
                }
                break;
            case "move":
                // The server answers this company from another root URL from now on; the app's
                // state is not settled or shown.
                server.move(rest);
                System.out.println("(the stand-in server now answers " + rest + " from another root URL)");
                return;
            default:
                System.out.println("! unknown command (see the README)");
                return;
        }
        // Tail for every command that broke out of the switch: let the work finish, print the
        // tree, save a numbered picture.
        settle(1500);
        show(null);
    }

    /** Runs the main looper and lets background threads answer until nothing new happens. */
    private void settle(long quietMillis) {
        // Each pass advances the main looper's clock by 100 ms, draws a frame, follows activities
        // and pages, reports, and sleeps 50 ms of real time for background threads. The loop ends
        // after quietMillis of wall time without an activity or page change, or after 15 s in all.
        // With settle(1500), a page loaded on the third pass restarts the quiet period, so the
        // loop ends about 1.5 s after that load.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            // The non-short-circuit | runs finishPages even in a pass where follow changed
            // something; with || a new activity's page would wait for the next pass.
            if (follow() | (!stack.isEmpty() && finishPages(top().getWindow().getDecorView()))) {
                quietSince = System.currentTimeMillis();
            }
            // report runs on quiet passes too, so toasts and notifications from late background
            // work still print.
            report();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and settling stops early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws a frame of the screen, as the display would, so that views animated while drawn (the drawer) move. */
    private void frame() {
        // Nothing is drawn while the app is away or before layout has given the decor view a size.
        View root = stack.isEmpty() || away ? null : top().getWindow().getDecorView();
        if (root != null && root.getWidth() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Prints what the app shows or sends outside its screens: notifications, toasts, broadcasts to other apps. */
    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Relies on the shadow returning notifications in posting order, so the seen index marks
        // the ones already printed.
        for (; notificationsSeen < posted.size(); notificationsSeen++) {
            Bundle extras = posted.get(notificationsSeen).extras;
            System.out.println("(notification: \"" + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\")");
        }
        // Prints once for each toast shown since the previous pass.
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            System.out.println("(toast: \"" + ShadowToast.getTextOfLatestToast() + "\")");
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
            Intent intent = sent.get(broadcastsSeen);
            // Recipient: the explicit component's package, otherwise the intent's package; an
            // intent with neither has null and counts as going to another app.
            String to = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            if (!sentByHost.contains(intent) && !app.getPackageName().equals(to)) {
                System.out.println("(the app sent a broadcast to another app: " + describe(intent) + ")");
            }
        }
    }

    /** An intent with its extras spelt out. */
    private static String describe(Intent intent) {
        return intent + (intent.getExtras() != null ? " extras " + describe(intent.getExtras()) : "");
    }

    /**
     * Nested bundles and intents are spelt out recursively and arrays deeply, giving text such as
     * {a=1, b={c=x}}.
     */
    private static String describe(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // A separator goes in only once something follows the opening brace, which is what
            // length greater than 1 detects.
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(
                    value instanceof Bundle ? describe((Bundle) value)
                    : value instanceof Intent ? describe((Intent) value)
                    : value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value));
        }
        return text.append('}').toString();
    }

    /** KEY=VALUE words, in order. */
    private static Map<String, String> pairs(String words) {
        // Words are split on whitespace; a word without = maps to an empty string, and a value
        // keeps any further = signs. A repeated key overwrites the value but keeps its first
        // position: "a=1 b c=x=y a=2" gives {a=2, b=, c=x=y}.
        Map<String, String> pairs = new java.util.LinkedHashMap<>();
        for (String word : words.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                int at = word.indexOf('=');
                pairs.put(at < 0 ? word : word.substring(0, at), at < 0 ? "" : word.substring(at + 1));
            }
        }
        return pairs;
    }

    /**
     * The first WebView in depth-first order within the top activity's window; dialogs are not
     * searched.
     */
    private WebView webView() {
        List<View> found = new ArrayList<>();
        collectWebViews(top().getWindow().getDecorView(), found);
        if (found.isEmpty()) {
            throw new IllegalStateException("no web page is up");
        }
        return (WebView) found.get(0);
    }

    private static void collectWebViews(View view, List<View> found) {
        // The search stops at a WebView and does not look inside it.
        if (view instanceof WebView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A page's file input, as the renderer describes it to the app's chooser. */
    private static final class FileInput extends WebChromeClient.FileChooserParams {
        /**
         * The accept types given by upload; the mode is fixed to a single opened file without
         * capture, and createIntent returns null.
         */
        private final String[] accept;

        FileInput(String[] accept) {
            this.accept = accept;
        }

        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return accept; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    /** Starts the activities the app asked for and drops the finished ones; true if anything changed. */
    private boolean follow() {
        // Drains every activity start the application recorded since the last call, in order,
        // before dropping finished ones, so a start and a finish in one pass are both handled.
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            changed |= start(intent);
        }
        return dropFinished(stack) | changed;
    }

    /** Destroys the finished activities of the stack, resuming the one under a finished top; true if any. */
    public static boolean dropFinished(Deque<ActivityController<? extends Activity>> stack) {
        // Iterates over a copy because entries are removed while going. Only the top was resumed,
        // so only it is paused and stopped before being destroyed; lower entries are already
        // stopped. With [C, B, A] and C finishing, C is paused, stopped and destroyed, and B is
        // restarted and resumed.
        boolean changed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            // Already destroyed entries, such as those destroyed by start's clearing, are skipped.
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

    /**
     * Plays the renderer's part for each WebView on screen: once a URL was asked for, the page
     * counts as loaded, and the view's client hears onPageStarted and onPageFinished.
     */
    private boolean finishPages(View view) {
        // A WebView whose last loaded URL equals its tagged URL is left alone, so repeated passes
        // announce each new URL once and then report no change.
        boolean changed = false;
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(webView.getTag(R_TAG_LOADED))) {
                webView.setTag(R_TAG_LOADED, url);
                System.out.println("(web page loaded: " + url + ")");
                WebViewClient client = shadowOf(webView).getWebViewClient();
                if (client != null) {
                    // Started and finished are called back to back with no favicon, as for a page
                    // that loads at once.
                    client.onPageStarted(webView, url, null);
                    client.onPageFinished(webView, url);
                }
                changed = true;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                changed |= finishPages(((ViewGroup) view).getChildAt(i));
            }
        }
        return changed;
    }

    /** Starts an activity of this app as Android would, honouring CLEAR_TASK and CLEAR_TOP. */
    private boolean start(Intent intent) {
        // Returns true only when an activity was pushed. Permission requests and intents that
        // resolve to nothing or to another package are printed and not started.
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("(the app asks for permission: "
                    + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " — answer allow or deny)");
            return false;
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("(the app asked another app for: " + describe(intent) + ")");
            return false;
        }
        // CLEAR_TASK counts only together with NEW_TASK; CLEAR_TOP counts only when an activity of
        // the target class is already on the stack.
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass().getName().equals(component.getClassName()));
        // The current top is paused and stopped unless home has stopped it already; either way the
        // app is no longer away.
        if (!stack.isEmpty() && !away) {
            stack.peek().pause().stop();
        }
        away = false;
        // With clearTask, every entry is popped. With clearTop, entries are popped up to and
        // including the first of the target class: starting B on [C, B, A] pops C, then B, leaving
        // [A] with a new B pushed on top.
        while (!stack.isEmpty() && (clearTask || clearTop)) {
            ActivityController<? extends Activity> controller = stack.pop();
            clearTop = !controller.get().getClass().getName().equals(component.getClassName());
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup drives the new activity through create, start, resume and visible before it
            // becomes the top.
            stack.push(Robolectric.buildActivity(type, intent).setup());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /**
     * The showing dialog's window when there is one, otherwise the top activity's window, so find
     * searches what is in front.
     */
    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private void show(String name) {
        print();
        shot(name);
    }

    private void print() {
        // Prints the top activity's name, then the showing dialog's tree, then the activity's tree
        // under it.
        if (stack.isEmpty()) {
            System.out.println("(no activity is up)");
            return;
        }
        System.out.println("== " + top().getClass().getSimpleName() + " ==");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            dump(dialog.getWindow().getDecorView(), "  ");
            System.out.println("-- under it --");
        }
        dump(top().getWindow().getDecorView(), "  ");
    }

    private void dump(View view, String indent) {
        // Views that are not visible are skipped along with their subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // An empty EditText shows its hint instead of text, and a WebView shows its last loaded
        // URL.
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "hint: " + ((EditText) view).getHint();
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            text = "page: " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        // A view prints only when it has an id name or text, as in: Button #login "Sign in"
        // (disabled).
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName()
                    + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"")
                    + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "")
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children indent further only beneath a printed view, so unnamed layout
                // containers add no depth.
                dump(group.getChildAt(i), indent + (id != null || !text.isEmpty() ? "  " : ""));
            }
        }
    }

    private static String idName(View view) {
        // The resource entry name without package; null for views without an id or with an id
        // missing from the resources.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A control by id name, its text or its content description. */
    private View find(String key) {
        // The first match in depth-first order within screen(): id names match exactly, text and
        // content descriptions without regard to case.
        List<View> found = new ArrayList<>();
        collect(screen(), key, found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no visible control " + key);
        }
        return found.get(0);
    }

    private static void collect(View view, String key, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (key.equals(idName(view)) || (view instanceof TextView && key.equalsIgnoreCase(((TextView) view).getText().toString()))
                || key.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), key, found);
            }
        }
    }

    private void shot(String name) {
        // The activity is drawn on white; a showing dialog goes on top of a translucent black dim,
        // centred. At least 1x1 so createBitmap accepts a view not yet laid out. A named picture
        // replaces the file of that name, while unnamed ones are numbered.
        if (stack.isEmpty()) {
            return;
        }
        View root = top().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog's decor: a 720x1280 screen and a 600x400 dialog give an offset of
            // (60, 440).
            canvas.translate((width - decor.getWidth()) / 2f, (height - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/host");
        dir.mkdirs();
        File file = new File(dir, (name != null ? name : String.format("screen-%02d", ++shots)) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("! " + e);
            return;
        }
        System.out.println("(picture: " + file.getPath() + ")");
    }
}
