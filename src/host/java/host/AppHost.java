package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import keystorestub.AndroidKeyStoreStub;
import stubserver.StandInServer;

/**
 * The start command: plays the host's part. It starts the stand-in server, lets Robolectric create
 * the Application from the manifest, starts the launcher activity as Android would, and follows
 * the activities the app starts. Commands come from -Dapp.script ("cmd; cmd; ...") or, when that
 * is unset, from standard input, one a line:
 *   tree | type ID TEXT | click ID-or-TEXT | allow | deny | back | wait MS | shot [NAME] | link URI | quit
 * (allow and deny answer the permission the app asked for).
 * After each command it lets the app's work (main looper, background threads) settle, prints the
 * screen that is up (activity, dialog, visible texts and control ids) and saves target/host/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    private static final int R_TAG_LOADED = 0x7f7f0001;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        AndroidKeyStoreStub.install();
        StandInServer server = StandInServer.start(Integer.getInteger("stub.port", 8089));
        System.out.println("stand-in server at " + server.rootUrl() + " (type the company as " + server.rootUrl() + "acme)");
        try {
            Application app = RuntimeEnvironment.getApplication();
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String script = System.getProperty("app.script");
            BufferedReader in = script == null ? new BufferedReader(new InputStreamReader(System.in)) : null;
            String[] lines = script == null ? null : script.split(";");
            int next = 0;
            while (true) {
                String line;
                if (lines != null) {
                    line = next < lines.length ? lines[next++].trim() : "quit";
                } else {
                    System.out.print("> ");
                    System.out.flush();
                    line = in.readLine();
                    if (line == null) {
                        line = "quit";
                    }
                    line = line.trim();
                }
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    command(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void launch(Intent intent) {
        stack.clear();
        start(intent);
        settle(1500);
        show("start");
    }

    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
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
                // As a touch would: the control itself, or the nearest clickable view around it.
                View view = find(line.substring(6).trim());
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            }
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(parts[1]));
                break;
            case "shot":
                shot(parts.length > 1 ? parts[1] : null);
                return;
            case "allow":
            case "deny": {
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                if (request == null || request == answered) {
                    System.out.println("! no permission was asked for");
                    return;
                }
                boolean allow = parts[0].equals("allow");
                if (allow) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                answered = request;
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "link":
                Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(parts[1]));
                launch(intent);
                return;
            default:
                System.out.println("! unknown command (tree | type ID TEXT | click ID | allow | deny | back | wait MS | shot [NAME] | link URI | quit)");
                return;
        }
        settle(1500);
        show(null);
    }

    /** Runs the main looper and lets background threads answer until nothing new happens. */
    private void settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (follow() | (!stack.isEmpty() && finishPages(top().getWindow().getDecorView()))) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts the activities the app asked for and drops the finished ones; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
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

    /**
     * Plays the renderer's part for each WebView on screen: once a URL was asked for, the page
     * counts as loaded, and the view's client hears onPageStarted and onPageFinished.
     */
    private boolean finishPages(View view) {
        boolean changed = false;
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(webView.getTag(R_TAG_LOADED))) {
                webView.setTag(R_TAG_LOADED, url);
                System.out.println("(web page loaded: " + url + ")");
                WebViewClient client = shadowOf(webView).getWebViewClient();
                if (client != null) {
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
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("(the app asks for permission: "
                    + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " — answer allow or deny)");
            return false;
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("(the app asked another app for: " + intent + ")");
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
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "hint: " + ((EditText) view).getHint();
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            text = "page: " + shadowOf((WebView) view).getLastLoadedUrl();
        }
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
                dump(group.getChildAt(i), indent + (id != null || !text.isEmpty() ? "  " : ""));
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A control by id name, or by its text. */
    private View find(String key) {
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
        if (key.equals(idName(view)) || (view instanceof TextView && key.equalsIgnoreCase(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), key, found);
            }
        }
    }

    private void shot(String name) {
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
