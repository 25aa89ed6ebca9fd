/*
 * Robolectric tests that drive the login screen against the test server held by the AppDriver
 * rule. They check which screen starts next, which lines the server logs, which dialog appears and
 * what SessionManager keeps. Many tests record the server log size before acting and pass it to
 * waitForLog, so only entries written after the action can match. The signInAlice helper runs the
 * full company and password steps so that later tests start with an active session.
 */
package com.ixnerex.polaris.login;

import static com.ixnerex.polaris.AppDriver.laidOut;
import static com.ixnerex.polaris.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.service.connection.ConnectionFactory;
import com.ixnerex.polaris.service.login.server.json.LoginJsonHandler;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.service.util.UtilJsonErrorHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.RequestSpec;
import app.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Built with screenByScreen, so a started screen is only handed back as an Intent until the
     * test starts it with driver.start; the Mfa tests depend on this.
     */
    @Rule
    public final AppDriver driver = AppDriver.screenByScreen();

    /**
     * Runs the company step, then the password step, and waits for MainActivity. Afterwards a
     * session is active and the company and user name are remembered, which the J1, J3 and J9
     * tests rely on.
     */
    private void signInAlice() {
        LoginActivity login = driver.toPasswordStep("acme");
        driver.enterCredentials(login, "alice", "secret1");
        driver.waitForStart(MainActivity.class);
    }

    // J4, J6
    @Test
    public void companyStepThenPasswordOpensTheMainScreenAndRecordsTheAccess() {
        LoginActivity login = driver.toPasswordStep("acme");
        // For this company key the footer that lists other sign-in providers stays hidden, unlike
        // the several-providers case that uses a different key.
        assertEquals(View.GONE, login.binding.footerLayout.getVisibility());
        // Taken before the credentials are sent, so the company-step requests already in the log
        // cannot satisfy the waits below.
        int from = driver.server.log().size();

        driver.enterCredentials(login, "alice", "secret1");

        driver.waitForStart(MainActivity.class);
        // The three waits cover the login POST, the home summary call and the access record.
        driver.waitForLog(from, "POST /mobile-backend/login 200");
        driver.waitForLog(from, "GetMyHomeSummary 200");
        driver.waitForLog(from, "RecordUserAccess 200");
        // The session is kept for the next start: the server's cookie and the company's root URL.
        assertTrue(SessionManager.isSessionActive());
        // The cookie preference must begin with the server's token name followed by a comma.
        assertTrue(SessionManager.readPref("Cookies").startsWith("AUTHTOKEN,"));
        // ServiceUrls keeps the base URL without the trailing slash that rootUrl has, so one slash
        // is added before comparing.
        assertEquals(driver.server.rootUrl(), ServiceUrls.getBaseUrl() + "/");
    }

    @Test
    public void aSecondLoginReplacesTheSessionCookie() throws Exception {
        // After a normal sign-in, a second login request is sent straight through the web-service
        // connection, bypassing the form.
        signInAlice();
        RequestSpec again = new RequestSpec();
        again.basePath = ServiceUrls.getBaseUrl();
        again.subPath = "mobile-backend/login";
        again.body = "{\"companyKey\":\"acme\",\"userName\":\"alice\",\"password\":\"secret1\"}";

        ConnectionFactory.getInstance().getWebServiceConnection().sendRequest(again);

        String cookies = SessionManager.readPref("Cookies");
        // Equal first and last positions mean the token name does not appear twice. The cookie
        // string is the failure message.
        assertEquals(cookies, cookies.indexOf("AUTHTOKEN,"), cookies.lastIndexOf("AUTHTOKEN,"));
    }

    @Test
    public void repliesOfOtherShapesAreReadWithoutHangingOrFailing() throws Exception {
        // Both parses run in a FutureTask on their own thread. A parser that never returns then
        // fails at the 5-second timeout instead of hanging the test run.
        FutureTask<Object[]> parse = new FutureTask<>(() -> new Object[] {
                new LoginJsonHandler().parseLoginGetResponse(" 42 "),
                new LoginJsonHandler().parseTenantUserIntegrationDetails("[1, 2]")});
        Thread worker = new Thread(parse);
        // Daemon, so a stuck worker cannot keep the JVM alive after the test fails.
        worker.setDaemon(true);
        worker.start();
        // A bare number and a two-element array are not the shapes these parsers expect, and each
        // must give null.
        assertNull(parse.get(5, TimeUnit.SECONDS)[0]);
        // The task has already finished at the timed get above, so this get returns at once.
        assertNull(parse.get()[1]);

        // The numeric code 401 in the error body comes back as the string "401".
        assertEquals("401", new UtilJsonErrorHandler()
                .parseErrorResponse("{\"error\":{\"code\":401,\"type\":7}}").code);
    }

    // J4 with other providers, J5
    @Test
    public void companyWithSeveralProvidersListsThemAndATapOpensTheProvider() {
        LoginActivity login = driver.toPasswordStep("globex");
        assertEquals(View.VISIBLE, login.binding.footerLayout.getVisibility());
        // laidOut forces a layout pass, so getChildAt(0) returns a real row.
        RecyclerView list = laidOut(login.binding.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        driver.click(list.getChildAt(0).findViewById(R.id.button));

        // Called without a class, so any started Intent is accepted. Here it must be an
        // ACTION_VIEW for the server's sso path plus the company key.
        Intent open = driver.waitForStart();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().startsWith(driver.server.rootUrl() + "sso/globex"));
    }

    // J1
    @Test
    public void anActiveSessionGoesStraightToTheMainScreen() {
        signInAlice();
        int from = driver.server.log().size();

        // With the session from signInAlice still active, opening the login screen skips the form.
        driver.start(new Intent(driver.app, LoginActivity.class));

        driver.waitForStart(MainActivity.class);
        driver.waitForLog(from, "GetMyHomeSummary 200");
    }

    // J3
    @Test
    public void rememberedCompanyAndUserRunTheCompanyStepAtTheNextStart() {
        signInAlice();
        // Clears the session but not the remembered company and user name, which the next start
        // reads back.
        SessionManager.clearSession();
        int from = driver.server.log().size();

        LoginActivity next = driver.start(new Intent(driver.app, LoginActivity.class));

        // driver.company gives the exact text the company field holds for a key.
        assertEquals(driver.company("acme"), next.binding.companyInput.getText().toString());
        assertEquals("alice", next.binding.usernameInput.getText().toString());
        // The company step runs by itself at start, fetching the integration details, and then
        // shows the password field.
        driver.waitForLog(from, "GetTenantUserIntegrationDetails2 200");
        assertEquals(View.VISIBLE, next.binding.passwordInput.getVisibility());
    }

    // J9
    @Test
    public void aSessionTheServerNoLongerKnowsShowsTheExpiredDialogThatRelaunchesLogin() {
        signInAlice();
        // The new server instance does not know the stored cookie, so the next authenticated call
        // fails.
        driver.restartServer();

        LoginActivity login = driver.start(new Intent(driver.app, LoginActivity.class));
        Dialog expired = driver.waitForDialog(null);
        assertEquals(login.getString(2131755295), message(expired));
        driver.press(DialogInterface.BUTTON_POSITIVE);

        Intent relaunch = driver.waitForStart(LoginActivity.class);
        // The relaunch carries the same isLogOut extra that the logout-start test below passes.
        assertTrue(relaunch.getBooleanExtra("isLogOut", false));
        assertFalse(SessionManager.isSessionActive());
    }

    // J11
    @Test
    public void typingAnotherCompanyResetsTheFormToTheCompanyStep() {
        // Starts from a company with providers, so the footer and list are filled before the
        // company is changed.
        LoginActivity login = driver.toPasswordStep("globex");

        driver.type(login.binding.companyInput, driver.company("acme"));

        assertEquals(View.GONE, login.binding.passwordInput.getVisibility());
        assertEquals(View.GONE, login.binding.usernameInput.getVisibility());
        assertEquals(View.GONE, login.binding.footerLayout.getVisibility());
        // The provider list is emptied, not only hidden.
        assertEquals(0, login.adapter.getItemCount());
    }

    // J2
    @Test
    public void aLogoutStartTellsTheCompanionAppsAboutIt() {
        // Both packages must be installed for the logout broadcast to be aimed at their receivers.
        driver.installCompanion("com.repliconandroid");
        driver.installCompanion("com.ixnerex.timeintelligencev2");

        driver.start(new Intent(driver.app, LoginActivity.class).putExtra("isLogOut", true));

        // Keeps only broadcasts with the shared logout action and reads the explicit component of
        // each. This shows that each companion got its own targeted broadcast.
        List<String> receivers = shadowOf(driver.app).getBroadcastIntents().stream()
                .filter(i -> "com.ixnerex.sharedlogin.receiver.ACTION_LOGOUT".equals(i.getAction()))
                .map(i -> i.getComponent().flattenToShortString())
                .collect(Collectors.toList());
        assertTrue(receivers.toString(), receivers.contains("com.repliconandroid/.SharedLoginIntentReceiver"));
        assertTrue(receivers.toString(), receivers.contains(
                "com.ixnerex.timeintelligencev2/.SharedLoginIntentReceiver"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheFormWithThePasswordCleared() {
        LoginActivity login = driver.toPasswordStep("acme");
        int from = driver.server.log().size();

        // This user/password pair makes the server answer 401.
        driver.enterCredentials(login, "bob", "wrong");

        Dialog error = driver.waitForDialog(null);
        driver.waitForLog(from, "POST /mobile-backend/login 401");
        assertEquals(login.getString(R.string.login_invalidAuthenticationCredentialsFailureMessage), message(error));
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, login.binding.passwordInput.getVisibility());
        // Only the password is cleared; the activity stays open and no session is stored.
        assertEquals("", login.binding.passwordInput.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.isSessionActive());
    }

    @Test
    public void anUnknownCompanyShowsTheServersMessage() {
        LoginActivity login = driver.start(new Intent(driver.app, LoginActivity.class));
        // A company key the server does not know.
        driver.type(login.binding.companyInput, driver.company("initech"));
        driver.click(login.binding.loginButton);

        Dialog error = driver.waitForDialog(null);
        assertEquals(login.getString(R.string.login_unknownCompanyFailureMessage), message(error));
        // The company step failed, so the form never moves on to the password step.
        assertEquals(View.GONE, login.binding.passwordInput.getVisibility());
    }

    @Test
    public void aCompanyWhoseServerDoesNotAnswerShowsTheConnectionDialog() {
        LoginActivity login = driver.start(new Intent(driver.app, LoginActivity.class));
        // A loopback address on port 1 serves as a company server that never answers.
        driver.type(login.binding.companyInput, "http://127.0.0.1:1/acme");
        driver.click(login.binding.loginButton);

        Dialog error = driver.waitForDialog(null);
        assertEquals(login.getString(R.string.connection_timedout_global_msg), message(error));
        // After the failure the button accepts taps again.
        assertTrue(login.binding.loginButton.isClickable());
    }

    @Test
    public void anEmptyCompanyIsRefusedWithoutARequest() {
        LoginActivity login = driver.start(new Intent(driver.app, LoginActivity.class));
        int before = driver.server.log().size();

        driver.click(login.binding.loginButton);
        // Lets queued work run, so a request, had one been sent, would appear in the log before
        // the size check.
        driver.settle();

        // Refused on the client side: the field gets an error and the log size stays unchanged.
        assertNotNull(login.binding.companyInput.getError());
        assertEquals(before, driver.server.log().size());
    }
}
