/*
 * Drives erin's expired-password path: signing in at acme raises an alert, and its positive button
 * leads to ChangePasswordActivity. Each test then fills the three fields and submits. The
 * screen-by-screen driver does not follow the app's own starts, so openChangePassword starts the
 * change screen itself. MainActivity is checked only as an awaited intent.
 */
package com.ixnerex.polaris.login;

import static com.ixnerex.polaris.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** erin's password has expired: signing in asks for a new one (J15). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @Rule
    public final AppDriver driver = AppDriver.screenByScreen();

    private Dialog asked;

    /**
     * The steps must run in order: wait for the first alert, check its message, press positive,
     * and only then expect the change-screen intent.
     */
    private ChangePasswordActivity openChangePassword() {
        LoginActivity login = driver.toPasswordStep("acme");
        driver.enterCredentials(login, "erin", "secret5");
        // Kept in asked so a later wait can look for a different alert.
        asked = driver.waitForDialog(null);
        assertEquals(login.getString(2131755267), message(asked));
        driver.press(DialogInterface.BUTTON_POSITIVE);
        return driver.start(driver.waitForStart(ChangePasswordActivity.class));
    }

    /**
     * The driver steps the app after each field, so listeners on the new-password field react
     * before the next field is typed.
     */
    private void fill(ChangePasswordActivity screen, String current, String newPassword, String confirmation) {
        driver.type(screen.binding.currentPasswordInput, current);
        driver.type(screen.binding.newPasswordInput, newPassword);
        driver.type(screen.binding.confirmPasswordInput, confirmation);
    }

    @Test
    public void aWeakPasswordShowsItsStrengthAndIsRefusedThenAStrongOneSignsIn() {
        ChangePasswordActivity screen = openChangePassword();
        fill(screen, "secret5", "abcdefgh", "abcdefgh");
        // Waits until the strength label reads the weak rating. The strength panel and its message
        // are shown for the non-empty new password.
        driver.until(() -> screen.getString(2131755266).equals(screen.binding.strengthLabel.getText().toString()));
        assertEquals(View.VISIBLE, screen.binding.frameContainer.getVisibility());
        assertFalse(screen.binding.messageText.getText().toString().isEmpty());

        driver.click(screen.binding.submitButton);
        // A weak password is refused on the screen: the reason is written into strengthSpacer and
        // the button stays enabled for another try.
        driver.until(() -> screen.binding.strengthSpacer.length() > 0);
        assertEquals("The new password is too weak.", screen.binding.strengthSpacer.getText().toString());
        assertTrue(screen.binding.submitButton.isEnabled());

        fill(screen, "secret5", "Blue-Harbor-58", "Blue-Harbor-58");
        driver.until(() -> screen.getString(2131755261).equals(screen.binding.strengthLabel.getText().toString()));
        // Marks the log size before submitting, so the change is looked for only in lines the
        // submit produced.
        int from = driver.server.log().size();
        driver.click(screen.binding.submitButton);

        driver.waitForStart(MainActivity.class);
        driver.waitForLog(from, "password=changed");
    }

    @Test
    public void aMismatchedConfirmationIsRefusedOnTheScreen() {
        ChangePasswordActivity screen = openChangePassword();
        fill(screen, "secret5", "Blue-Harbor-58", "Blue-Harbor-59");

        driver.click(screen.binding.submitButton);

        // A confirmation that differs from the new password is refused with a toast, and the
        // submit button stays usable.
        assertEquals(screen.getString(2131755058), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.binding.submitButton.isEnabled());
    }

    @Test
    public void aServerErrorShowsItsMessageAndClearsTheFields() {
        ChangePasswordActivity screen = openChangePassword();
        // The restart drops every session the server held, so the change request ends in a server
        // error.
        driver.restartServer();
        fill(screen, "secret5", "Blue-Harbor-58", "Blue-Harbor-58");

        driver.click(screen.binding.submitButton);

        // Waits for an alert other than the expired-password one kept in asked.
        Dialog error = driver.waitForDialog(asked);
        assertFalse(message(error).isEmpty());
        assertEquals("", screen.binding.currentPasswordInput.getText().toString());
        assertTrue(screen.binding.submitButton.isEnabled());
    }
}
