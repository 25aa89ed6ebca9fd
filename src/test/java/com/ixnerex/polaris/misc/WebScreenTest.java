/*
 * Covers the screen that hosts the PSA web page: what it loads, the messages its page posts
 * through the JavaScript interface, the file chooser and back navigation. Each test starts signed
 * in as a PSA user, so the web screen is on top and the main screen is absent from the stack.
 * Messages reach the app through post, which calls the registered handler on a separate thread and
 * then settles so the effects on the main thread show. The tests then read external intents,
 * started activities and server log lines from the driver.
 */
package com.ixnerex.polaris.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.polaris.helper.WebMessageHandler;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.util.OverlayHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.SessionManager;

/** Issue 9: the PSA web screen, messages from its page, file upload and back. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        driver.signIn("alice", "secret1"); // a PSA user: the main screen hands over to the web screen
        assertTrue(driver.top() instanceof PolarisWebViewActivity);
        assertTrue(driver.stack.stream().noneMatch(c -> c.get() instanceof MainActivity));
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    /** Posts as the page's script does: on the WebView's own JavaBridge thread. */
    private void post(PolarisWebViewActivity web, String json) throws InterruptedException {
        // The handler is the object the activity registered on its WebView under the name the
        // page's script uses.
        WebMessageHandler handler = (WebMessageHandler) shadowOf(webView(web)).getJavascriptInterface("WebMessageHandler");
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread bridge = new Thread(() -> handler.postMessage(json), "JavaBridge");
        // An exception on the bridge thread would not fail the test by itself, so it is captured
        // and asserted null after join. The join also makes the handler finish before settling
        // starts.
        bridge.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
        bridge.start();
        bridge.join();
        assertNull(failure.get());
        driver.settle();
    }

    @Test
    public void loadsThePsaPageWithTheSessionBehindTheOverlay() {
        String psaUrl = driver.server.rootUrl() + "psa-ui/";
        PolarisWebViewActivity web = driver.top();
        // The page loads at the server's psa-ui/ root with the session token already in the cookie
        // store for that URL. The overlay covers the screen until loading finishes.
        assertEquals(psaUrl, shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(psaUrl).contains("AUTHTOKEN="));
        assertTrue(OverlayHandler.instance.dialog.isShowing());

        // Calling onPageFinished by hand stands for the page completing its load; the overlay
        // hides in response.
        shadowOf(webView(web)).getWebViewClient().onPageFinished(webView(web), psaUrl);
        assertNull(OverlayHandler.instance.dialog);

        // The deep link extra is appended to the PSA root, so timesheets/42 loads psaUrl followed
        // by timesheets/42.
        driver.start(new Intent(driver.app, PolarisWebViewActivity.class).putExtra("psaDeepLinkUrlKey", "timesheets/42"));
        web = driver.top();
        assertEquals(psaUrl + "timesheets/42", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void redirectOpensTheSettingsTabAndBadMessagesAreDropped() throws Exception {
        PolarisWebViewActivity web = driver.top();
        // Invalid JSON, an empty object and a redirect with an added field are all dropped without
        // leaving the web screen. A message with the right action but an extra field therefore
        // still does nothing.
        post(web, "not json");
        post(web, "{}");
        post(web, "{\"action\":\"REDIRECT_TO_MOBILE_APP_INTENTION_ACTION\",\"extra\":1}");
        assertTrue(driver.top() == web);

        // The bare redirect message finishes the web screen and opens the main screen with
        // ActiveTab set to the settings string's resource id.
        post(web, "{\"action\":\"REDIRECT_TO_MOBILE_APP_INTENTION_ACTION\"}");
        assertTrue(web.isDestroyed());
        MainActivity main = driver.top();
        assertEquals(R.string.settings, main.getIntent().getIntExtra("ActiveTab", 0));
    }

    @Test
    public void logoutMessageConfirmsThenLogsOut() throws Exception {
        PolarisWebViewActivity web = driver.top();
        // The logout message first asks for confirmation. Only the positive press calls the server
        // logout, ends the session and returns to login.
        post(web, "{\"action\":\"LOGOUT_MOBILE_APP\"}");
        assertEquals(web.getString(R.string.app_update_popup_text), AppDriver.dialogText());

        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(driver.server.log().stream().anyMatch(line -> line.startsWith("POST /mobile-backend/logout 200")));
        assertFalse(SessionManager.isSessionActive());
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void moduleActionsOpenTheCompanionOrItsStorePage() throws Exception {
        PolarisWebViewActivity web = driver.top();
        // Without the companion installed, a module action opens its store page. After installing,
        // the next action starts the companion's main activity with the module name and the
        // payload's timesheetUri as extras.
        post(web, "{\"action\":\"VIEW_DASHBOARD\"}");
        assertEquals(Uri.parse("market://details?id=com.repliconandroid"), driver.external.get(0).getData());

        driver.installCompanion("com.repliconandroid");
        post(web, "{\"action\":\"VIEW_TIMESHEET\",\"payload\":{\"timesheetUri\":\"urn:ts:7\"}}");
        Intent companion = driver.external.get(1);
        assertEquals("com.repliconandroid.main.activity.MainActivity", companion.getComponent().getClassName());
        assertEquals("polaris_ixnerex_timesheet", companion.getStringExtra("polaris_ixnerex_deep_link_module"));
        assertEquals("urn:ts:7", companion.getStringExtra("polaris_ixnerex_timesheetUri"));

        // An unknown action starts nothing: the external count stays at two and the web screen
        // stays on top.
        post(web, "{\"action\":\"SOMETHING_ELSE\"}");
        assertEquals(2, driver.external.size());
        assertTrue(driver.top() == web);
    }

    @Test
    public void fileChooserReturnsThePickedOrCapturedFile() throws Exception {
        String tmpdir = System.getProperty("java.io.tmpdir");
        // Pointing the temp dir at the app's cache places the camera file there. The finally block
        // restores the JVM's value for other tests.
        System.setProperty("java.io.tmpdir", driver.app.getCacheDir().getPath()); // as on a device
        try {
            chooseFiles();
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
    }

    private void chooseFiles() throws Exception {
        PolarisWebViewActivity web = driver.top();
        WebChromeClient chrome = shadowOf(webView(web)).getWebChromeClient();
        AtomicReference<Uri[]> result = new AtomicReference<>();
        ValueCallback<Uri[]> callback = result::set;

        // The .pdf accept type becomes the application/pdf MIME type on a GET_CONTENT picker. That
        // picker is wrapped in a chooser started with request code 896, and the picked URI reaches
        // the callback as a one-element array.
        chrome.onShowFileChooser(webView(web), callback, new Params(".pdf"));
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(896, chooser.requestCode);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertArrayEquals(new String[]{"application/pdf"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri picked = Uri.parse("content://files/report.pdf");
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, result.get());

        // An image accept type adds a camera intent as the chooser's first initial intent. The
        // camera writes to a URI under the app's file provider authority.
        chrome.onShowFileChooser(webView(web), callback, new Params("image/*"));
        chooser = shadowOf(web).getNextStartedActivityForResult();
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ixnerex.polaris.fileprovider", output.getAuthority());
        File photo = new File(Uri.parse(web.getCameraImagePath()).getPath());
        // Writing a few bytes gives the camera file content before the result arrives, as a real
        // capture would.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // A camera result has no data intent, so the callback receives the camera file's path
        // instead.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo).getPath(), result.get()[0].getPath());
    }

    @Test
    public void backGoesBackInThePageElseLeaves() {
        PolarisWebViewActivity web = driver.top();
        // With page history present, back calls goBack once and keeps the activity; without
        // history, back finishes the activity.
        shadowOf(webView(web)).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(webView(web)).getGoBackInvocations());
        assertFalse(web.isFinishing());

        shadowOf(webView(web)).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /**
     * Minimal chooser parameters: open mode, one accept type and capture off. createIntent returns
     * null, so the picker intent checked above does not come from here.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        private final String accept;

        Params(String accept) {
            this.accept = accept;
        }

        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{accept}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }
}
