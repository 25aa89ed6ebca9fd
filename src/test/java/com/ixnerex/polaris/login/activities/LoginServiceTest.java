package com.ixnerex.polaris.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnerex.polaris.AppDriver;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;
import com.ixnerex.polaris.service.login.data.helper.LoginHelper;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.Login;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.server.daos.ILoginDAO;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.service.util.ServiceUrls;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import app.HostCookieStore;
import app.SessionManager;
import json.PolarisRuntimeException;

/**
 * The login DAO that the app's own object graph builds, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    private PolarisApp app;
    private LoginActivity screen;
    private ILoginDAO dao;

    @Before
    public void setUp() {
        app = (PolarisApp) driver.app;
        // The login screen is one of the graph's injection roots; its LoginController's helper holds
        // the DAO.
        screen = new LoginActivity();
        app.objectGraph.inject(screen);
        AsynchronousLoginHelper helper = (AsynchronousLoginHelper) screen.mLoginController.loginHelper;
        dao = ((LoginHelper) helper.delegate).loginDAO;
        // The cookie jar that SessionManager.initCookies installs before the password step.
        CookieHandler.setDefault(new CookieManager(new HostCookieStore(), CookiePolicy.ACCEPT_ALL));
    }

    private Login resolve(String company) throws PolarisRuntimeException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company", "http://127.0.0.1:" + driver.server.port() + "/" + company);
        params.put("target", "/mobile-sso-landing");
        params.put("isGoogleSso", "false");
        return dao.resolveTenant(params);
    }

    private HashMap<String, Object> credentials(String userName, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company", "acme");
        params.put("userName", userName);
        params.put("password", password);
        return params;
    }

    @Test
    public void passwordLoginKeepsTheSessionForTheHomeSummary() throws Exception {
        Login tenant = resolve("acme");
        assertEquals("urn:ixnerex:identity-provider-protocol:ixnerex-internal",
                tenant.authenticationServiceProviderList.get(0).protocolUri);
        assertEquals("http://127.0.0.1:" + driver.server.port(), ServiceUrls.getBaseUrl());

        LoginGetResponse login = dao.login(credentials("alice", "secret1"));
        assertNull(login.loginIncomplete);
        assertTrue(SessionManager.isSessionActive());
        assertTrue(SessionManager.readPref("Cookies").startsWith("AUTHTOKEN,"));

        HomeSummaryDetails summary = dao.getHomeSummary();
        assertNotNull(summary.getD().getUserSummary().getUser().getUri());
        assertTrue(summary.getD().getUserSummary().canViewPSA);
        assertTrue(driver.server.log().stream().anyMatch(line -> line.contains("GetMyHomeSummary") && line.contains("200")));
    }

    @Test
    public void wrongPasswordComesBackAsTheServersError() throws Exception {
        resolve("acme");
        try {
            dao.login(credentials("alice", "wrong"));
            fail("a wrong password must fail");
        } catch (PolarisRuntimeException e) {
            assertEquals(401, e.responseCode);
            ErrorResponse error = (ErrorResponse) e.errorDetails;
            assertEquals("urn:ixnerex-saas-security:authentication-error:invalid-user-name-or-password", error.failureUri);
            assertEquals("Invalid user name or password.", error.notifications.get(0).displayText);
            assertEquals(401, screen.serverResponseListener.getResponseCode());
            assertEquals(app.getString(R.string.login_invalidAuthenticationCredentialsFailureMessage),
                    NetworkErrorHelper.getErrorMessage(error));
        }
        assertFalse(SessionManager.isSessionActive());
    }
}
