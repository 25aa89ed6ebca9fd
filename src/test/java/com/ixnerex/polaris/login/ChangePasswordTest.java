package com.ixnerex.polaris.login;

import static com.ixnerex.polaris.login.LoginTestSupport.clickPositive;
import static com.ixnerex.polaris.login.LoginTestSupport.message;
import static com.ixnerex.polaris.login.LoginTestSupport.waitFor;
import static com.ixnerex.polaris.login.LoginTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** erin's password has expired: signing in asks for a new one (J15). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private LoginTestSupport ui;
    private Dialog asked;

    @Before
    public void setUp() {
        ui = new LoginTestSupport();
    }

    @After
    public void tearDown() {
        ui.stop();
    }

    private ChangePasswordActivity openChangePassword() {
        LoginActivity login = ui.toPasswordStep("acme");
        ui.signIn(login, "erin", "secret5");
        asked = waitForDialog(null);
        assertEquals(login.getString(2131755267), message(asked));
        clickPositive(asked);
        return ui.launch(ChangePasswordActivity.class, ui.waitForStart(ChangePasswordActivity.class));
    }

    private void fill(ChangePasswordActivity screen, String current, String newPassword, String confirmation) {
        ui.type(screen.binding.thirdInput, current);
        ui.type(screen.binding.secondInput, newPassword);
        ui.type(screen.binding.firstInput, confirmation);
    }

    @Test
    public void aWeakPasswordShowsItsStrengthAndIsRefusedThenAStrongOneSignsIn() {
        ChangePasswordActivity screen = openChangePassword();
        fill(screen, "secret5", "abcdefgh", "abcdefgh");
        waitFor("the weak score", () -> screen.getString(2131755266).equals(screen.binding.footerLabelThree.getText().toString()));
        assertEquals(View.VISIBLE, screen.binding.frameContainer.getVisibility());
        assertFalse(screen.binding.messageText.getText().toString().isEmpty());

        ui.click(screen.binding.submitButton);
        waitFor("the server's refusal", () -> screen.binding.footerLabelTwo.length() > 0);
        assertEquals("The new password is too weak.", screen.binding.footerLabelTwo.getText().toString());
        assertTrue(screen.binding.submitButton.isEnabled());

        fill(screen, "secret5", "Blue-Harbor-58", "Blue-Harbor-58");
        waitFor("the strong score", () -> screen.getString(2131755261).equals(screen.binding.footerLabelThree.getText().toString()));
        int from = ui.server.log().size();
        ui.click(screen.binding.submitButton);

        ui.waitForStart(MainActivity.class);
        ui.waitForLog(from, "password=changed");
    }

    @Test
    public void aMismatchedConfirmationIsRefusedOnTheScreen() {
        ChangePasswordActivity screen = openChangePassword();
        fill(screen, "secret5", "Blue-Harbor-58", "Blue-Harbor-59");

        ui.click(screen.binding.submitButton);

        assertEquals(screen.getString(2131755058), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.binding.submitButton.isEnabled());
    }

    @Test
    public void aServerErrorShowsItsMessageAndClearsTheFields() {
        ChangePasswordActivity screen = openChangePassword();
        ui.restartServer();
        fill(screen, "secret5", "Blue-Harbor-58", "Blue-Harbor-58");

        ui.click(screen.binding.submitButton);

        Dialog error = waitForDialog(asked);
        assertFalse(message(error).isEmpty());
        assertEquals("", screen.binding.thirdInput.getText().toString());
        assertTrue(screen.binding.submitButton.isEnabled());
    }
}
