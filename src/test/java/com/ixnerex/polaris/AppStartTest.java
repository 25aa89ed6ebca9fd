package com.ixnerex.polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixnerex.polaris.login.activities.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void launcherLeadsToTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PolarisApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Builds whatever class the launch intent names rather than a fixed class, so the test
        // follows the manifest.
        ActivityController<? extends Activity> launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting login, the launch screen must finish itself.
        assertTrue(launcher.get().isFinishing());
        // Built from the intent exactly as sent, so its extras reach the login screen, which opens
        // on the company step.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.binding.companyInput.getVisibility());
        assertEquals(View.VISIBLE, login.binding.loginButton.getVisibility());
    }

    @Test
    public void psaLinkWithAnActiveSessionIsHandedToTheLoginScreen() {
        // A stored session is present, yet a psa link still goes to the login screen. The link
        // kind arrives in "type" and the path after the host in psaDeepLinkUrlKey.
        SessionManager.saveSession("AUTHTOKEN,abc,127.0.0.1,-1,/;", "http://127.0.0.1:9");
        Intent next = followLink("polaris://psa/timesheet/42");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("psa", next.getStringExtra("type"));
        assertEquals("timesheet/42", next.getStringExtra("psaDeepLinkUrlKey"));
    }

    @Test
    public void cookieLinkBecomesTheSessionOnlyAfterTheLoginScreenOpenedTheSignInProvider() {
        // [{"name":"AUTHTOKEN","value":"foreign","domain":"127.0.0.1","path":"/","expires":3600}]
        Intent link = driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName())
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("polaris://W3sibmFtZSI6IkFVVEhUT0tFTiIsInZhbHVlIjoiZm9yZWlnbiIs"
                        + "ImRvbWFpbiI6IjEyNy4wLjAuMSIsInBhdGgiOiIvIiwiZXhwaXJlcyI6MzYwMH1d"));
        // Opened before any sign-in provider was opened, the link leaves the stored cookies empty.
        driver.start(new Intent(link));
        assertEquals("", SessionManager.readPref("Cookies"));
        driver.settle();
        assertTrue(driver.top() instanceof LoginActivity);

        LoginActivity login = driver.toPasswordStep("globex");
        // laidOut measures and lays out the list, because rows do not exist as child views until
        // then. Clicking the first row's button opens a sign-in provider for globex.
        driver.click(AppDriver.laidOut(login.binding.recyclerView).getChildAt(0).findViewById(R.id.button));
        driver.start(new Intent(link));
        // Now the same link becomes the session, stored as name,value,domain,expires,path followed
        // by a semicolon.
        assertEquals("AUTHTOKEN,foreign,127.0.0.1,3600,/;", SessionManager.readPref("Cookies"));
    }

    @Test
    public void linkThatIsNeitherCookiesNorANotificationLeadsToTheLoginScreen() {
        // This link is neither cookies nor a notification, so login opens with type "launch", as
        // it does from the launcher.
        Intent next = followLink("polaris://hello");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("launch", next.getStringExtra("type"));
    }

    /** Opens the app's launch screen with the link URI, as Android would, and returns the screen it starts. */
    private static Intent followLink(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        // Built here directly, not through the driver, so the started intent stays queued where
        // getNextStartedActivity reads it.
        Robolectric.buildActivity(PolarisAppMainActivity.class, link).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        return shadowOf(app).getNextStartedActivity();
    }
}
