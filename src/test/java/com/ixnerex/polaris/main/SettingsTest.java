/*
 * Robolectric tests for the settings page and Touch ID. Calling driver.enrolFinger before signing
 * in makes the app offer fingerprint sign-in, and driver.fingerprintReader supplies scanner
 * success or failure. TouchIdUtil.isTouchIdAssociated shows whether an association was stored. The
 * fingerprint dialog is found through the fragment manager and read through its binding.
 */
package com.ixnerex.polaris.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.SessionManager;
import ui.FingerprintDialogBinding;

/** Issue 8: the settings page, logout, Touch ID offer/enable/disable and fingerprint sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Looks the dialog up by its class name tag; findFragmentByTag gives null when no such
     * fragment is present.
     */
    private TouchIdAuthenticationDialogFragment fingerprintDialog(Activity activity) {
        return (TouchIdAuthenticationDialogFragment) activity.getFragmentManager()
                .findFragmentByTag(TouchIdAuthenticationDialogFragment.class.getName());
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void settingsPageShowsTheVersionAndLogsOutOnlyAfterYes() {
        driver.signIn("alice", "secret1");
        MainActivity main = driver.openSettings();
        // The expected text has a space before the line break.
        assertEquals("Polaris Mobile \nVersion " + PolarisApp.versionName, text(main.findViewById(R.id.session_reference_text_view)));
        assertEquals(main.getString(R.string.logout), text(main.findViewById(R.id.login_button)));
        // With no enrolled finger, the Touch ID row stays hidden; it shows once a finger is
        // enrolled.
        assertEquals(View.GONE, main.findViewById(R.id.touch_id_layout).getVisibility());
        assertEquals(main.getString(R.string.drawer_label_settings), main.getSupportActionBar().getTitle().toString());

        // On the settings page this button logs out, and it only asks first.
        driver.click(R.id.login_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Logout_FingerPrintPopupMessage), text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        assertFalse(dialog.isShowing());
        // Cancelling sends no logout request at all.
        assertFalse(driver.logHas("/mobile-backend/logout"));

        driver.click(R.id.login_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.until(() -> driver.top() instanceof LoginActivity);
        assertTrue(driver.topIntent().getBooleanExtra("isLogOut", false));
        driver.until(() -> driver.logHas("POST /mobile-backend/logout 200"));
        assertFalse(SessionManager.isSessionActive());
        assertTrue(main.isFinishing());
    }

    @Test
    public void touchIdOfferAfterSignInShowsFailureHelpAndSuccess() {
        // Enrolling before sign-in makes the offer appear as soon as the main screen opens.
        driver.enrolFinger();
        driver.signIn("alice", "secret1");
        MainActivity main = (MainActivity) driver.top();
        TouchIdAuthenticationDialogFragment dialog = fingerprintDialog(main);
        FingerprintDialogBinding content = (FingerprintDialogBinding) dialog.binding.contentBinding;
        assertEquals(main.getString(R.string.touch_id_title), text(content.titleView));
        // The description quotes the signed-in user name in double quotes.
        assertTrue(text(content.descriptionView).contains("\"alice\""));

        // A failed scan shows the not-recognised text in the warning color with the error icon.
        driver.fingerprintReader().authenticationFails();
        assertEquals(main.getString(R.string.touch_id_not_recognized), text(content.messageView));
        assertEquals(main.getColor(R.color.warning_color), ((TextView) content.messageView).getCurrentTextColor());
        assertEquals(R.drawable.ic_fingerprint_error, shadowOf(((ImageView) content.iconView).getDrawable()).getCreatedFromResId());
        // Settling lets the delayed reset run, which clears the message and restores the normal
        // fingerprint icon.
        driver.settle();
        assertEquals("", text(content.messageView));
        assertEquals(R.drawable.ic_fp_40px, shadowOf(((ImageView) content.iconView).getDrawable()).getCreatedFromResId());

        // The help callback is called directly with help code 1, and its text is shown as given.
        dialog.authHelper.onAuthenticationHelp(1, "Move your finger a little");
        assertEquals("Move your finger a little", text(content.messageView));

        driver.fingerprintReader().authenticationSucceeds();
        assertEquals(main.getString(R.string.touch_id_success), text(content.messageView));
        assertEquals(main.getColor(R.color.success_color), ((TextView) content.messageView).getCurrentTextColor());
        // After the success delay, the association is stored, the dialog is removed and the web
        // screen opens.
        driver.settle();
        assertTrue(TouchIdUtil.isTouchIdAssociated());
        assertFalse(dialog.isAdded());
        assertTrue(driver.webScreenOpened());
    }

    @Test
    public void settingsSwitchEnablesAndDisablesTouchId() {
        driver.enrolFinger();
        driver.signIn("alice", "secret1");
        // The offer is turned down with the dialog's button.
        fingerprintDialog(driver.top()).binding.button.performClick();
        driver.settle();
        assertFalse(TouchIdUtil.isTouchIdAssociated());

        MainActivity main = driver.openSettings();
        SwitchCompat touchId = main.findViewById(R.id.touch_id_switch);
        assertEquals(View.VISIBLE, main.findViewById(R.id.touch_id_layout).getVisibility());
        assertEquals(main.getString(R.string.use_fingerprint_to_log_in), text(main.findViewById(R.id.touch_id_info)));
        assertFalse(touchId.isChecked());

        // Switching on starts a fingerprint prompt; only a recognised finger stores the
        // association and keeps the switch checked.
        touchId.setChecked(true);
        driver.settle();
        driver.fingerprintReader().authenticationSucceeds();
        driver.settle();
        assertTrue(TouchIdUtil.isTouchIdAssociated());
        assertTrue(touchId.isChecked());

        // Off asks first; Cancel sets the switch back.
        touchId.setChecked(false);
        // Switching off asks through a framework AlertDialog that names the user in single quotes,
        // unlike the androidx dialog used for logout.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.findViewById(android.R.id.message)).contains("'alice'"));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        // Cancel puts the switch back on and keeps the association.
        assertTrue(touchId.isChecked());
        assertTrue(TouchIdUtil.isTouchIdAssociated());

        touchId.setChecked(false);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertFalse(TouchIdUtil.isTouchIdAssociated());
        assertFalse(touchId.isChecked());
    }

    @Test
    public void fingerprintSignsInWithTheStoredCredentials() {
        driver.enrolFinger();
        // Signing in with Touch ID associated and then logging out sets up a login screen that
        // offers fingerprint sign-in.
        driver.signIn("alice", "secret1");
        driver.fingerprintReader().authenticationSucceeds();
        driver.settle();
        assertTrue(TouchIdUtil.isTouchIdAssociated());

        driver.openSettings();
        driver.click(R.id.login_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.until(() -> driver.top() instanceof LoginActivity);
        assertFalse(SessionManager.isSessionActive());

        // The next login screen opens the fingerprint dialog; a recognised finger signs in.
        LoginActivity login = (LoginActivity) driver.top();
        assertTrue(fingerprintDialog(login).isAdded());
        // Started screens are cleared, so webScreenOpened can only see screens opened by the
        // fingerprint sign-in.
        driver.started.clear();
        driver.fingerprintReader().authenticationSucceeds();
        driver.until(driver::webScreenOpened);
        // Two logins for this company and user: the password one, then one made with the stored
        // credentials.
        assertEquals(2, driver.logCount("POST /mobile-backend/login 200 company=acme user=alice"));
        assertTrue(SessionManager.isSessionActive());
    }
}
