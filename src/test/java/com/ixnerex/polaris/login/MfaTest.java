/*
 * Robolectric tests for the multi-factor step after a correct password. One test user has two
 * methods, so a chooser opens first; another has one, so the code screen opens at once. Codes come
 * from driver.lastMfaCode, the latest code the server issued. Because the rule works screen by
 * screen, each awaited Intent is started by hand to get the activity.
 */
package com.ixnerex.polaris.login;

import static com.ixnerex.polaris.AppDriver.laidOut;
import static com.ixnerex.polaris.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.login.activities.MFAActivity;
import com.ixnerex.polaris.login.activities.MFAMethodsActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.util.MobileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MfaTest {
    @Rule
    public final AppDriver driver = AppDriver.screenByScreen();

    /** carol has an e-mail and an authenticator method: the list opens, and a tap sends a code. */
    private MFAActivity chooseCarolsEmail() {
        LoginActivity login = driver.toPasswordStep("acme");
        driver.enterCredentials(login, "carol", "secret3");
        // The chooser Intent is started explicitly so its binding can be inspected.
        MFAMethodsActivity chooser = driver.start(driver.waitForStart(MFAMethodsActivity.class));
        RecyclerView list = laidOut(chooser.binding.recyclerView);
        // Two rows are expected: the e-mail method first, then the authenticator.
        assertEquals(2, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title_text);
        TextView subtitle = list.getChildAt(0).findViewById(R.id.subtitle_text);
        assertEquals(chooser.getString(R.string.authentication_mfa_method_email), title.getText().toString());
        // The expected subtitle comes from the app's own maskEmail, so the test follows the
        // masking rule instead of a fixed string.
        assertEquals(MobileUtil.maskEmail("carol@acme.example"), subtitle.getText().toString());

        // Tapping the whole row, not an inner button, sends the code and opens the code screen.
        driver.click(list.getChildAt(0));

        return driver.start(driver.waitForStart(MFAActivity.class));
    }

    // J12, J13
    @Test
    public void theCodeSentForTheChosenMethodSignsIn() {
        MFAActivity mfa = chooseCarolsEmail();

        driver.type(mfa.binding.inputField, driver.lastMfaCode());
        driver.click(mfa.binding.positiveButton);

        driver.waitForStart(MainActivity.class);
    }

    @Test
    public void anEmptyCodeIsRefusedAndAWrongOneShowsTheServersError() {
        MFAActivity mfa = chooseCarolsEmail();
        // An empty code is refused locally with a field error, before any dialog appears.
        driver.click(mfa.binding.positiveButton);
        assertNotNull(mfa.binding.inputField.getError());

        // Picks a six-digit code that differs from the real one. If the real code is 000000,
        // 111111 is typed; otherwise 000000.
        driver.type(mfa.binding.inputField, "000000".equals(driver.lastMfaCode()) ? "111111" : "000000");
        driver.click(mfa.binding.positiveButton);

        Dialog error = driver.waitForDialog(null);
        // Only a non-empty message is required, since its text comes from the server.
        assertFalse(message(error).isEmpty());
        // The field is cleared and the screen stays open for another try.
        assertEquals("", mfa.binding.inputField.getText().toString());
        assertFalse(mfa.isFinishing());
    }

    // J14: dave's only method opens the code screen directly; resend sends a new code.
    @Test
    public void resendSendsANewCodeThatSignsIn() {
        LoginActivity login = driver.toPasswordStep("acme");
        driver.enterCredentials(login, "dave", "secret4");
        Intent open = driver.waitForStart(MFAActivity.class);
        MFAActivity mfa = driver.start(open);
        // The negative button is resend; each press confirms with an "otp sent" dialog.
        driver.click(mfa.binding.negativeButton);
        Dialog sent = driver.waitForDialog(null);
        assertEquals(mfa.getString(R.string.otp_sent), message(sent));
        driver.press(DialogInterface.BUTTON_POSITIVE);

        driver.click(mfa.binding.negativeButton);
        // The first dialog is passed in, so this wait is about the second confirmation.
        driver.waitForDialog(sent);
        driver.press(DialogInterface.BUTTON_POSITIVE);
        // Two logged codes for this user match the two resends. The code typed next must therefore
        // be the newest.
        assertEquals(2, driver.server.log().stream().filter(line -> line.startsWith("MFA code for dave")).count());

        driver.type(mfa.binding.inputField, driver.lastMfaCode());
        driver.click(mfa.binding.positiveButton);
        driver.waitForStart(MainActivity.class);
    }
}
