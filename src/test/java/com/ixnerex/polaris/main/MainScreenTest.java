/*
 * Robolectric tests for what follows a successful sign-in through driver.signIn: the
 * no-capabilities page, the navigation drawer, the update checker, the access record on return
 * from the background, and the tenant-move dialog. The current screen comes from driver.top(), and
 * driver.until polls until a screen change or a server log line has happened. Clicks by view id go
 * to the top screen.
 */
package com.ixnerex.polaris.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.service.util.ServiceUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.SessionManager;

/** Issue 7: routing after sign-in, the drawer, the access record and the tenant move. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void userWithoutPsaGetsTheNoCapabilitiesPageWhoseControlsWork() {
        // This user has no PSA access, so the main screen shows the no-capabilities page instead
        // of its container.
        driver.signIn("bob", "secret2");
        MainActivity main = (MainActivity) driver.top();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_capabilities_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());
        assertEquals("Bob Jones", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        // No companion app: the store link, or a Toast when nothing handles it.
        driver.click(R.id.open_app_view);
        // driver.external collects Intents sent outside the app; the latest one must be the store
        // link.
        assertEquals("market://details?id=com.repliconandroid", driver.external.get(driver.external.size() - 1).getDataString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent that
        // nothing resolves, so the second click takes the Toast path.
        shadowOf(driver.app).checkActivities(true);
        driver.click(R.id.open_app_view);
        assertEquals(main.getString(R.string.ixnerex_app_no_play_store_error), ShadowToast.getTextOfLatestToast());

        driver.click(R.id.logout_view);
        driver.until(() -> driver.top() instanceof LoginActivity);
        assertTrue(driver.topIntent().getBooleanExtra("isLogOut", false));
        // The logout request can reach the server after the screen change, so it is polled
        // separately.
        driver.until(() -> driver.logHas("POST /mobile-backend/logout 200"));
    }

    @Test
    public void drawerOpensClosesAndItsControlsWork() {
        driver.signIn("alice", "secret1");
        MainActivity main = driver.openSettings();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals("Alice Smith", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        // The home item toggles the drawer; settle lets the open or close finish before the check.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        driver.settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        driver.settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // One row, PSA; it is marked when it is the active tab.
        ListView rows = main.findViewById(R.id.left_drawer);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(main.getString(R.string.psaUI), ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals(main.getColor(2131034912), ((TextView) row.findViewById(R.id.label)).getCurrentTextColor());
        // activeTab is set directly, and the row is rebuilt with a null convertView so the new
        // state is applied.
        main.activeTab = R.string.psaUI;
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals(main.getColor(2131034923), ((TextView) row.findViewById(R.id.label)).getCurrentTextColor());
        assertEquals(2131165310, shadowOf(row.getBackground()).getCreatedFromResId());

        // The home button reselects the tab.
        drawer.openDrawer(GravityCompat.START);
        driver.settle();
        driver.click(R.id.navigation_drawer_homeviewbutton);
        assertEquals(main.getString(R.string.home), main.navigationDrawer.toolbar.getTitle().toString());
        // Reselecting home retitles the toolbar and closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The refresh icon starts the logout check.
        drawer.openDrawer(GravityCompat.START);
        driver.settle();
        driver.click(R.id.navigation_drawer_refresh);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the logout check with the negative button keeps the session for the steps
        // below.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The PSA row opens the web screen.
        rows.performItemClick(row, 0, 0);
        driver.settle();
        assertTrue(driver.webScreenOpened());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenOpenedWithoutPermissionStillSetsUpTheUpdateCheck() {
        driver.signIn("bob", "secret2");
        // Opened again with the isAutoLogoutException extra; the update checker must still be
        // created, and no dialog shown.
        MainActivity main = driver.start(new Intent(driver.app, MainActivity.class).putExtra("isAutoLogoutException", true));
        driver.settle();
        assertNotNull(main.forceUpdateChecker);
        assertNull(AppDriver.dialog());
    }

    @Test
    public void returnFromTheBackgroundRecordsTheAccess() {
        driver.signIn("bob", "secret2");
        String record = "RecordUserAccess 200 user=bob accessTypeUri=urn:ixnerex:user-access-type:activity";
        // The exact line, with user and access type, is counted before, and afterwards it must
        // grow by exactly one.
        long before = driver.logCount(record);
        // Pause and stop, then restart and resume, mimic leaving the app and coming back.
        driver.topController().pause().stop();
        driver.topController().restart().resume();
        driver.until(() -> driver.logCount(record) == before + 1);
    }

    @Test
    public void tenantMoveShowsTheDialogWhoseOkRelaunchesLogin() {
        driver.signIn("bob", "secret2");
        // The session was opened at another root URL than the one the server now gives.
        ServiceUrls.baseUrl = "http://127.0.0.1:1";
        driver.topController().pause().resume();
        driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.until(() -> driver.top() instanceof LoginActivity);
        assertTrue(((LoginActivity) driver.top()).isTenantMigrated);
        assertFalse(SessionManager.isSessionActive());
        // No MainActivity is left anywhere in the driver's back stack after the relaunch.
        assertTrue(driver.stack.stream().noneMatch(c -> c.get() instanceof MainActivity));
    }
}
