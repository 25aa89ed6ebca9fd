/*
 * Drives the app's shared-login broadcast receiver the way a companion app would, with each test
 * starting from a session signed in before it runs. Every broadcast goes through send, which
 * targets the receiver explicitly and then settles the app so the assertions see the result.
 * update wraps a details map in the same bundle layout the app uses in its own answer.
 * companionLogin gets a fresh server token for another user, so a takeover can carry a session the
 * server accepts.
 */
package com.ixnerex.polaris.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.SharedLoginIntentReceiver;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import app.SessionManager;

/** Issue 11: the broadcasts the companion apps exchange with this app. */
@RunWith(RobolectricTestRunner.class)
public class SharedLoginTest {
    /**
     * Prefix of every action string the receiver and the companion exchange; the expected answer
     * action is built from it as well.
     */
    private static final String PREFIX = "com.ixnerex.sharedlogin.receiver.";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        driver.signIn("alice", "secret1");
    }

    /** Sends as a companion does: explicit receiver, the app's signature permission. */
    private void send(Intent intent) {
        // The explicit component means only the app's own receiver is targeted, and the permission
        // string limits delivery to receivers holding that permission.
        intent.setComponent(new ComponentName(driver.app, SharedLoginIntentReceiver.class));
        driver.app.sendBroadcast(intent, "com.ixnerex.polaris.SECURE_BROADCAST");
        // Settling after each broadcast lets the receiver's work finish before the caller asserts
        // on prefs, the server log or the top screen.
        driver.settle();
    }

    /**
     * Packs the map as a serializable under the same bundle and key names found in the app's
     * answer, so an answer's map can be sent straight back.
     */
    private static Intent update(HashMap<String, String> details) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ixnerex_shared_login_details", details);
        return new Intent(PREFIX + "ACTION_UPDATE_LOGIN").putExtra("ixnerex_shared_login_data", bundle);
    }

    /** The companion's own sign-in to the server; gives its session token. */
    private String companionLogin(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(driver.server.rootUrl() + "mobile-backend/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is built by concatenation, so user and password must not contain quotes or
            // backslashes or the JSON breaks.
            out.write(("{\"userName\":\"" + user + "\",\"password\":\"" + password + "\",\"companyKey\":\"acme\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Checking the status first means a failed login fails here instead of on a missing
        // Set-Cookie header.
        assertEquals(200, connection.getResponseCode());
        // The regex keeps just the token value: a header of AUTHTOKEN=abc; Path=/ becomes abc, and
        // a header not starting with AUTHTOKEN= comes back unchanged.
        return connection.getHeaderField("Set-Cookie").replaceAll("^AUTHTOKEN=([^;]*).*$", "$1");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sendLoginAnswersAndUpdateLoginTakesOverTheCompanionsLogin() throws Exception {
        driver.installCompanion("com.repliconandroid");
        send(new Intent(PREFIX + "ACTION_SEND_LOGIN"));
        List<Intent> sent = shadowOf(driver.app).getBroadcastIntents();
        // The shadow lists every broadcast sent, including the test's own, so the receiver's
        // answer is the last entry.
        Intent answer = sent.get(sent.size() - 1);
        assertEquals(PREFIX + "ACTION_UPDATE_LOGIN", answer.getAction());
        assertEquals(new ComponentName("com.repliconandroid", "com.repliconandroid.SharedLoginIntentReceiver"), answer.getComponent());
        HashMap<String, String> details = (HashMap<String, String>) answer.getBundleExtra("ixnerex_shared_login_data")
                .getSerializable("ixnerex_shared_login_details");
        assertEquals("acme", details.get("Company"));
        assertEquals("alice", details.get("UserName"));
        assertEquals(SessionManager.readPref("Cookies"), details.get("Cookies"));

        // Counting server calls now lets the later assertion show that the two rejected updates
        // make no server calls at all.
        int calls = driver.server.log().size();
        // The first update sends the app's own details back with the same user and must change
        // nothing. The second switches the user but blanks Company, and is ignored too, so the
        // user, the session and the call count all stay as they were.
        send(update(details));
        HashMap<String, String> noCompany = new HashMap<>(details);
        noCompany.put("Company", "");
        noCompany.put("UserName", "bob");
        send(update(noCompany));
        assertEquals("alice", SessionManager.readPref("UserName"));
        assertTrue(SessionManager.isSessionActive());
        assertEquals(calls, driver.server.log().size());

        // Swaps only the token in the stored cookie string: AUTHTOKEN,old,rest becomes
        // AUTHTOKEN,new,rest. Here new is the token the server just issued to the other user, so
        // the update carries a live session for that user.
        String bobCookies = details.get("Cookies").replaceFirst("^AUTHTOKEN,[^,]*", "AUTHTOKEN," + companionLogin("bob", "secret2"));
        details.put("UserName", "bob");
        details.put("Cookies", bobCookies);
        send(update(details));
        assertEquals("bob", SessionManager.readPref("UserName"));
        assertEquals(bobCookies, SessionManager.readPref("Cookies"));
        assertTrue(SessionManager.isSessionActive());
        // Back to the main screen, now bob's (no PSA access).
        assertTrue(driver.top() instanceof MainActivity);
        // A home summary call logged under the new user shows the app's requests now run with the
        // adopted session.
        assertTrue(driver.server.log().stream().anyMatch(l -> l.startsWith("POST /mobile-backend/HomeFlowService1.svc/GetMyHomeSummary 200 user=bob")));
    }

    @Test
    public void logoutFromTheCompanionEndsTheSession() {
        send(new Intent(PREFIX + "ACTION_LOGOUT"));
        // Logout reaches the server asynchronously, so the loop settles up to 50 times until the
        // logout call appears. The cap keeps a missing call from hanging the test; the assertion
        // that follows then fails instead.
        for (int i = 0; i < 50 && driver.server.log().stream().noneMatch(l -> l.startsWith("POST /mobile-backend/logout 200")); i++) {
            driver.settle();
        }
        assertTrue(driver.server.log().stream().anyMatch(l -> l.startsWith("POST /mobile-backend/logout 200")));
        assertFalse(SessionManager.isSessionActive());
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void canLogoutUpdateAsksOnTheWebAndTheMainScreen() {
        // The signed-in user has PSA access, so the session starts on the web screen. There, an
        // update with false asks for a restart; on the main screen, true shows the logout message.
        assertTrue(driver.top() instanceof PolarisWebViewActivity);
        send(new Intent(PREFIX + "ACTION_CAN_LOGOUT_APP").putExtra("CanLogoutAppActionType", "UpdateCanLogoutApp").putExtra("CanLogoutApp", false));
        assertEquals(driver.app.getString(R.string.app_restart_text), AppDriver.dialogText());
        AppDriver.dialog().dismiss();

        driver.openSettings();
        assertTrue(driver.top() instanceof MainActivity);
        send(new Intent(PREFIX + "ACTION_CAN_LOGOUT_APP").putExtra("CanLogoutAppActionType", "UpdateCanLogoutApp").putExtra("CanLogoutApp", true));
        assertEquals(driver.app.getString(R.string.Logout_FingerPrintPopupMessage), AppDriver.dialogText());
    }
}
