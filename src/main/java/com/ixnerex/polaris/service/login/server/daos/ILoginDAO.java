/*
 * Declares the login data-access operations that LoginDAO implements: tenant lookup, credential
 * login, MFA one-time passwords, password strength and change, session timeout, access recording
 * and the home summary. Every method declares PolarisRuntimeException, so callers handle one
 * failure type whatever went wrong underneath.
 */
package com.ixnerex.polaris.service.login.server.daos;

import com.ixnerex.polaris.service.login.data.tos.GetPasswordStrength;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.Login;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.data.tos.SendOTPResponse;

import json.PolarisRuntimeException;

import java.util.HashMap;
import java.util.Map;

public interface ILoginDAO {

    Login resolveTenant(Map params) throws PolarisRuntimeException;

    void updateSessionTimeout() throws PolarisRuntimeException;

    GetPasswordStrength getPasswordStrength(Map params) throws PolarisRuntimeException;

    SendOTPResponse sendMfaOtp(Map params) throws PolarisRuntimeException;

    void updatePassword(String currentPassword, String newPassword) throws PolarisRuntimeException;

    HomeSummaryDetails getHomeSummary() throws PolarisRuntimeException;

    /**
     * Unlike the other parameter maps this one is a HashMap, from which the implementation reads a
     * single request object.
     */
    void recordUserAccess(HashMap request) throws PolarisRuntimeException;

    LoginGetResponse login(Map params) throws PolarisRuntimeException;
}
