package com.ixnerex.polaris.login;

import static com.ixnerex.polaris.login.LoginTestSupport.clickPositive;
import static com.ixnerex.polaris.login.LoginTestSupport.laidOut;
import static com.ixnerex.polaris.login.LoginTestSupport.message;
import static com.ixnerex.polaris.login.LoginTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.login.activities.MFAActivity;
import com.ixnerex.polaris.login.activities.MFAMethodsActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.util.MobileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MfaTest {
    private LoginTestSupport ui;

    @Before
    public void setUp() {
        ui = new LoginTestSupport();
    }

    @After
    public void tearDown() {
        ui.stop();
    }

    /** carol has an e-mail and an authenticator method: the list opens, and a tap sends a code. */
    private MFAActivity chooseCarolsEmail() {
        LoginActivity login = ui.toPasswordStep("acme");
        ui.signIn(login, "carol", "secret3");
        MFAMethodsActivity chooser = ui.launch(MFAMethodsActivity.class, ui.waitForStart(MFAMethodsActivity.class));
        RecyclerView list = laidOut(chooser.binding.recyclerView);
        assertEquals(2, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title_text);
        TextView subtitle = list.getChildAt(0).findViewById(R.id.subtitle_text);
        assertEquals(chooser.getString(R.string.authentication_mfa_method_email), title.getText().toString());
        assertEquals(MobileUtil.maskEmail("carol@acme.example"), subtitle.getText().toString());

        ui.click(list.getChildAt(0));

        return ui.launch(MFAActivity.class, ui.waitForStart(MFAActivity.class));
    }

    // J12, J13
    @Test
    public void theCodeSentForTheChosenMethodSignsIn() {
        MFAActivity mfa = chooseCarolsEmail();

        ui.type(mfa.binding.inputField, ui.lastMfaCode());
        ui.click(mfa.binding.positiveButton);

        ui.waitForStart(MainActivity.class);
    }

    @Test
    public void anEmptyCodeIsRefusedAndAWrongOneShowsTheServersError() {
        MFAActivity mfa = chooseCarolsEmail();
        ui.click(mfa.binding.positiveButton);
        assertNotNull(mfa.binding.inputField.getError());

        ui.type(mfa.binding.inputField, "000000".equals(ui.lastMfaCode()) ? "111111" : "000000");
        ui.click(mfa.binding.positiveButton);

        Dialog error = waitForDialog(null);
        assertFalse(message(error).isEmpty());
        assertEquals("", mfa.binding.inputField.getText().toString());
        assertFalse(mfa.isFinishing());
    }

    // J14: dave's only method opens the code screen directly; resend sends a new code.
    @Test
    public void resendSendsANewCodeThatSignsIn() {
        LoginActivity login = ui.toPasswordStep("acme");
        ui.signIn(login, "dave", "secret4");
        Intent open = ui.waitForStart(MFAActivity.class);
        MFAActivity mfa = ui.launch(MFAActivity.class, open);
        ui.click(mfa.binding.negativeButton);
        Dialog sent = waitForDialog(null);
        assertEquals(mfa.getString(R.string.otp_sent), message(sent));
        clickPositive(sent);

        ui.click(mfa.binding.negativeButton);
        clickPositive(waitForDialog(sent));
        assertEquals(2, ui.server.log().stream().filter(line -> line.startsWith("MFA code for dave")).count());

        ui.type(mfa.binding.inputField, ui.lastMfaCode());
        ui.click(mfa.binding.positiveButton);
        ui.waitForStart(MainActivity.class);
    }
}
