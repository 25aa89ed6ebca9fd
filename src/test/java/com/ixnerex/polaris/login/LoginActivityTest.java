package com.ixnerex.polaris.login;

import static com.ixnerex.polaris.login.LoginTestSupport.clickPositive;
import static com.ixnerex.polaris.login.LoginTestSupport.laidOut;
import static com.ixnerex.polaris.login.LoginTestSupport.message;
import static com.ixnerex.polaris.login.LoginTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginTestSupport ui;

    @Before
    public void setUp() {
        ui = new LoginTestSupport();
    }

    @After
    public void tearDown() {
        ui.stop();
    }

    private void signInAlice() {
        LoginActivity login = ui.toPasswordStep("acme");
        ui.signIn(login, "alice", "secret1");
        ui.waitForStart(MainActivity.class);
    }

    // J4, J6
    @Test
    public void companyStepThenPasswordOpensTheMainScreenAndRecordsTheAccess() {
        LoginActivity login = ui.toPasswordStep("acme");
        assertEquals(View.GONE, login.binding.footerLayout.getVisibility());
        int from = ui.server.log().size();

        ui.signIn(login, "alice", "secret1");

        ui.waitForStart(MainActivity.class);
        ui.waitForLog(from, "POST /mobile-backend/login 200");
        ui.waitForLog(from, "GetMyHomeSummary 200");
        ui.waitForLog(from, "RecordUserAccess 200");
    }

    // J4 with other providers, J5
    @Test
    public void companyWithSeveralProvidersListsThemAndATapOpensTheProvider() {
        LoginActivity login = ui.toPasswordStep("globex");
        assertEquals(View.VISIBLE, login.binding.footerLayout.getVisibility());
        RecyclerView list = laidOut(login.binding.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        ui.click(list.getChildAt(0).findViewById(R.id.button));

        Intent open = ui.waitForStart();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().startsWith(ui.server.rootUrl() + "sso/globex"));
    }

    // J1
    @Test
    public void anActiveSessionGoesStraightToTheMainScreen() {
        signInAlice();
        int from = ui.server.log().size();

        ui.launchLogin(new Intent(ui.app, LoginActivity.class));

        ui.waitForStart(MainActivity.class);
        ui.waitForLog(from, "GetMyHomeSummary 200");
    }

    // J3
    @Test
    public void rememberedCompanyAndUserRunTheCompanyStepAtTheNextStart() {
        signInAlice();
        SessionManager.clearSession();
        int from = ui.server.log().size();

        LoginActivity next = ui.launchLogin(new Intent(ui.app, LoginActivity.class));

        assertEquals(ui.company("acme"), next.binding.firstInput.getText().toString());
        assertEquals("alice", next.binding.thirdInput.getText().toString());
        ui.waitForLog(from, "GetTenantUserIntegrationDetails2 200");
        assertEquals(View.VISIBLE, next.binding.secondInput.getVisibility());
    }

    // J9
    @Test
    public void aSessionTheServerNoLongerKnowsShowsTheExpiredDialogThatRelaunchesLogin() {
        signInAlice();
        ui.restartServer();

        LoginActivity login = ui.launchLogin(new Intent(ui.app, LoginActivity.class));
        Dialog expired = waitForDialog(null);
        assertEquals(login.getString(2131755295), message(expired));
        clickPositive(expired);

        Intent relaunch = ui.waitForStart(LoginActivity.class);
        assertTrue(relaunch.getBooleanExtra("isLogOut", false));
        assertFalse(SessionManager.isSessionActive());
    }

    // J11
    @Test
    public void typingAnotherCompanyResetsTheFormToTheCompanyStep() {
        LoginActivity login = ui.toPasswordStep("globex");

        ui.type(login.binding.firstInput, ui.company("acme"));

        assertEquals(View.GONE, login.binding.secondInput.getVisibility());
        assertEquals(View.GONE, login.binding.thirdInput.getVisibility());
        assertEquals(View.GONE, login.binding.footerLayout.getVisibility());
        assertEquals(0, login.adapter.getItemCount());
    }

    // J2
    @Test
    public void aLogoutStartTellsTheCompanionAppsAboutIt() {
        installApp("com.repliconandroid");
        installApp("com.ixnerex.timeintelligencev2");

        ui.launchLogin(new Intent(ui.app, LoginActivity.class).putExtra("isLogOut", true));

        List<String> receivers = shadowOf(ui.app).getBroadcastIntents().stream()
                .filter(i -> "com.ixnerex.sharedlogin.receiver.ACTION_LOGOUT".equals(i.getAction()))
                .map(i -> i.getComponent().flattenToShortString())
                .collect(Collectors.toList());
        assertTrue(receivers.toString(), receivers.contains("com.repliconandroid/.SharedLoginIntentReceiver"));
        assertTrue(receivers.toString(), receivers.contains(
                "com.ixnerex.timeintelligencev2/.SharedLoginIntentReceiver"));
    }

    private void installApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(ui.app.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheForm() {
        LoginActivity login = ui.toPasswordStep("acme");

        ui.signIn(login, "bob", "wrong");

        Dialog error = waitForDialog(null);
        assertEquals(login.getString(R.string.login_invalidAuthenticationCredentialsFailureMessage), message(error));
        assertEquals(View.VISIBLE, login.binding.secondInput.getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnknownCompanyShowsTheServersMessage() {
        LoginActivity login = ui.launchLogin(new Intent(ui.app, LoginActivity.class));
        ui.type(login.binding.firstInput, ui.company("initech"));
        ui.click(login.binding.secondButton);

        Dialog error = waitForDialog(null);
        assertEquals(login.getString(R.string.login_unknownCompanyFailureMessage), message(error));
        assertEquals(View.GONE, login.binding.secondInput.getVisibility());
    }

    @Test
    public void anEmptyCompanyIsRefusedWithoutARequest() {
        LoginActivity login = ui.launchLogin(new Intent(ui.app, LoginActivity.class));
        int before = ui.server.log().size();

        ui.click(login.binding.secondButton);
        LoginTestSupport.pause(300);

        assertNotNull(login.binding.firstInput.getError());
        assertEquals(before, ui.server.log().size());
    }
}
