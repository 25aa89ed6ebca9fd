/*
 * Performs the login-related web-service calls. Each method fills a RequestSpec with a base path,
 * sub-path and, where needed, an HTTP method, headers or a JSON body, sends it through the
 * injected IWebServiceConnection, and turns the returned map's "responseText" into a typed result
 * with LoginJsonHandler. resolveTenant splits an optional server prefix off the company name, asks
 * the discovery service for the tenant's endpoint and stores it in ServiceUrls.baseUrl. The other
 * requests take their base path from ServiceUrls.getBaseUrl(). Where the status is checked, a
 * "responseCode" other than 200 is parsed into an ErrorResponse, and any exception raised inside a
 * method leaves it as a PolarisRuntimeException.
 */
package com.ixnerex.polaris.service.login.server.daos;

import app.RequestSpec;

import app.SessionManager;

import json.LoginServiceException;
import json.PolarisRuntimeException;
import json.SettingsServiceException;

import android.text.TextUtils;

import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.connection.IWebServiceConnection;
import com.ixnerex.polaris.service.exception.PolarisException;
import com.ixnerex.polaris.service.login.data.tos.GetPasswordStrength;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.Login;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.data.tos.LoginPostRequest;
import com.ixnerex.polaris.service.login.data.tos.RecordUserAccessRequest;
import com.ixnerex.polaris.service.login.data.tos.SendOTPResponse;
import com.ixnerex.polaris.service.login.data.tos.TenantUserIntegrationDetails;
import com.ixnerex.polaris.service.login.event.LoginEvent;
import com.ixnerex.polaris.service.login.server.json.LoginJsonHandler;
import com.ixnerex.polaris.service.util.UtilJsonErrorHandler;
import com.ixnerex.polaris.service.util.ServiceUrls;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LoginDAO implements ILoginDAO {

    /**
     * The only constructor-injected dependency. Every request goes through its sendRequest, whose
     * returned map is read for "responseCode" and "responseText".
     */
    public final IWebServiceConnection connection;

    @Inject
    public LoginDAO(IWebServiceConnection connection) {
        this.connection = connection;
    }

    /**
     * Package-private so the injection adapter in this package can assign it. Only resolveTenant
     * uses it, to announce a tenant migration.
     */
    @Inject
    EventBus eventBus;

    /**
     * Set by field injection after construction, so it is null until injection has finished with
     * this object. It builds the JSON bodies and parses the responses.
     */
    @Inject
    public LoginJsonHandler loginJsonHandler;

    /**
     * Works out which server and service endpoint a company belongs to. params must hold a
     * non-null "company" String, and the map is changed in place when that value carries a server
     * prefix. The returned Login holds the server, company, target, the optional SSO flag, the
     * provider list and the endpoint URL as the service returned it.
     */
    @Override
    public final Login resolveTenant(Map params) throws PolarisRuntimeException {

        try {

            // This Login is both the request model and the result. Its fields are set before
            // buildLoginRequest receives it, and the discovery results are added afterwards.
            Login resultResolveTenant = new Login();

            // This is an alias, not a copy, so the put below changes the caller's map.
            Map paramsMapResolveTenant = params;
            // Stays empty when the company has no slash. The lookup then uses
            // ServiceUrls.getServiceUrl("") and the stored "server" preference is cleared.
            String server = "";
            String company = (String) paramsMapResolveTenant.get("company");
            if (company.contains("/")) {
                server = company.substring(0, company.lastIndexOf("/"));
                company = company.substring(company.lastIndexOf("/") + 1, company.length());
                SessionManager.writePref("server", server);
                paramsMapResolveTenant.put("company", company);
                // Only this branch updates SessionManager.companyName; an unprefixed company
                // leaves the previous value in place.
                SessionManager.companyName = company;
            } else {
                SessionManager.writePref("server", "");
            }

            RequestSpec requestSpec = new RequestSpec();


            if (server != null) {
                requestSpec.basePath = ServiceUrls.getServiceUrl(server);
            } else {
                requestSpec.basePath = ServiceUrls.getServiceUrl("");
            }

            String apiName = "DiscoveryService1.svc/GetTenantUserIntegrationDetails2";
            requestSpec.subPath = apiName;
            String target;
            // Never reassigned, so the tenant lookup is built with a null user name.
            String userName = null;
            boolean isGoogleSso = false;

            if (server != null) resultResolveTenant.setServer(server);
            target = (String) paramsMapResolveTenant.get("target");
            resultResolveTenant.setLoginTargetString(target);
            resultResolveTenant.setCompany(company);
            resultResolveTenant.setUserName(userName);
            // Only an exact, case-sensitive "true" turns the flag on. When the key is absent, the
            // Login's flag is not set at all.
            if (paramsMapResolveTenant.get("isGoogleSso") != null) {
                isGoogleSso = ((String) paramsMapResolveTenant.get("isGoogleSso")).equals("true");
                resultResolveTenant.setGoogleSso(isGoogleSso);
            }

            // buildLoginRequest receives this Login, so it has to run after the setters above have
            // filled it.
            requestSpec.body = loginJsonHandler.buildLoginRequest(resultResolveTenant);
            Map resultHashMap = connection.sendRequest(requestSpec);

            // The comparison is Integer equality, so the call succeeds only when "responseCode" is
            // the Integer 200. Any other status becomes an ErrorResponse parsed from the response
            // text.
            if (!resultHashMap.get("responseCode").equals(200)) {
                ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse((String) resultHashMap.get("responseText"));
                throw new PolarisRuntimeException("Data Access Error", null, null, errorResponse);
            }
            TenantUserIntegrationDetails userIntegrationDetails = loginJsonHandler.parseTenantUserIntegrationDetails((String) resultHashMap.get("responseText"));

            resultResolveTenant.authenticationServiceProviderList = userIntegrationDetails.authenticationServiceProviders;
            String serviceRootUrl = userIntegrationDetails.serviceEndpointRootUrl;
            // The Login keeps the endpoint exactly as returned; only the copy written to
            // ServiceUrls.baseUrl below gets the host rewrite and trimming.
            resultResolveTenant.setServiceEndpointRootUrl(serviceRootUrl);
            // "localhost:" becomes the host the user typed, e.g. server "http://srv:8080" gives "srv:".
            if (serviceRootUrl.contains("localhost:")) {
                serviceRootUrl = serviceRootUrl.replace("localhost:", resultResolveTenant.getServer().replaceFirst("^https?://", "").split(":")[0] + ":");
            }
            serviceRootUrl = serviceRootUrl.substring(0, serviceRootUrl.length() - 1);

            // This check runs before baseUrl is overwritten below. The event fires only when an
            // earlier base URL exists, differs from the new trimmed one, and the caller set
            // "NotifyTenantMigration" to exactly "true". A first lookup with no stored base URL
            // therefore never posts it.
            if (!TextUtils.isEmpty(ServiceUrls.getBaseUrl()) &&
                    !ServiceUrls.getBaseUrl().equals(serviceRootUrl) &&
                    !TextUtils.isEmpty((CharSequence) paramsMapResolveTenant.get("NotifyTenantMigration"))
                    && "true".equals(paramsMapResolveTenant.get("NotifyTenantMigration"))) {
                // Subscribers on this EventBus receive a LoginEvent whose eventName is
                // "TenantMigrated".
                eventBus.post(new LoginEvent("TenantMigrated"));
            }
            // Process-wide static state. The other methods here take their base path from
            // ServiceUrls.getBaseUrl() rather than from the returned Login.
            ServiceUrls.baseUrl = serviceRootUrl;
            return resultResolveTenant;
        } catch (LoginServiceException e) {
            // Service exceptions keep their own error code and details, and the original stack
            // trace is passed along so the wrapped failure still points at where it began.
            StackTraceElement[] st = e.getStackTrace();
            throw new PolarisRuntimeException(e.errorCode, st, null, e.errorDetails);
        } catch (SettingsServiceException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            throw new PolarisRuntimeException(ex.errorCode, st, null, ex.errorDetails);
        } catch (Exception ex) {
            // A PolarisException also carries the server's error message. Any other exception,
            // such as a failed cast or a missing map entry, collapses into the generic "Data
            // Access Error" code.
            if (ex instanceof PolarisException) {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st, pe.serverErrorMessage, pe.errorDetails);
            } else {
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException("Data Access Error", st, null);
            }
        }
    }

    /**
     * Updates session timeout value on the server
     */
    @Override
    public final void updateSessionTimeout() throws PolarisRuntimeException {

        try {

            RequestSpec requestSpecSessionTimeout = new RequestSpec();

            requestSpecSessionTimeout.basePath = ServiceUrls.getBaseUrl();
            requestSpecSessionTimeout.subPath = "UserSessionManagementService1.svc/UpdateMySessionTimeoutDuration";

            // The handler builds the whole body. This method takes no arguments, so whatever
            // duration is sent is decided there.
            requestSpecSessionTimeout.body = loginJsonHandler.buildSessionTimeoutRequest();

            // The response map is not read, so a non-200 status returns normally; only an
            // exception from sendRequest or the handler reports failure.
            connection.sendRequest(requestSpecSessionTimeout);

        } catch (LoginServiceException | SettingsServiceException pe) {
            // Only the error code is forwarded here, not the error details.
            StackTraceElement[] st = pe.getStackTrace();
            throw new PolarisRuntimeException(pe.errorCode, st, null);
        } catch (Exception ex) {
            StackTraceElement[] st = ex.getStackTrace();
            throw new PolarisRuntimeException("Data Access Error", st, null);
        }
    }

    /**
     * Gets the password strength from the server
     *
     * @param params The request parameters
     * @return GetPasswordStrength : The parsed response from the service
     */
    @Override
    public final GetPasswordStrength getPasswordStrength(Map params) throws PolarisRuntimeException {

        try {
            // params is declared as a Map, so the instanceof test only filters out null. A null
            // params therefore fails at the first get below and ends as "Data Access Error".
            Map paramsMap = null;
            if (params instanceof Map) {
                paramsMap = params;
            }

            String apiName = "mobile-backend/login/getpasswordstrength";
            RequestSpec passwordStrengthrequestSpec = new RequestSpec();
            passwordStrengthrequestSpec.basePath = ServiceUrls.getBaseUrl();
            passwordStrengthrequestSpec.subPath = apiName;
            // This is a GET request, so the candidate password travels in a header rather than a
            // body.
            passwordStrengthrequestSpec.httpMethod = "GET";
            HashMap<String, String> headers = new HashMap<>();

            // A missing or empty "newPassword" means no password header is sent at all.
            if (!TextUtils.isEmpty(((CharSequence) paramsMap.get("newPassword")))) {
                headers.put("X-New-Password", (String) paramsMap.get("newPassword"));
            }

            passwordStrengthrequestSpec.headers = headers;

            Map resultHashMap = connection.sendRequest(passwordStrengthrequestSpec);

            if (!resultHashMap.get("responseCode").equals(200)) {
                ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse(
                        (String) resultHashMap.get("responseText"));
                // The exception carries the numeric HTTP status as well as the parsed error body,
                // so callers can branch on the code.
                int responseCode = -1;
                if (resultHashMap.containsKey("responseCode")) {
                    responseCode = (int) resultHashMap.get("responseCode");
                }
                throw new PolarisRuntimeException("Data Access Error", null, null, errorResponse, responseCode);
            }

            // Reached only after a 200, so the handler parses a success body.
            GetPasswordStrength passwordStrength = loginJsonHandler.parsePasswordStrength(
                    (String) resultHashMap.get("responseText"));

            return passwordStrength;

        } catch (LoginServiceException lse) {
            StackTraceElement[] st = lse.getStackTrace();
            throw new PolarisRuntimeException(lse.errorCode, st, null, lse.errorDetails);
        } catch (SettingsServiceException sse) {
            StackTraceElement[] st = sse.getStackTrace();
            throw new PolarisRuntimeException(sse.errorCode, st, null, sse.errorDetails);
        } catch (Exception ex) {
            // Unlike resolveTenant, this branch also forwards the PolarisException's responseCode.
            if (ex instanceof PolarisException) {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st,
                        pe.serverErrorMessage, pe.errorDetails, pe.responseCode);
            } else {
                throw new PolarisRuntimeException("Data Access Error", ex.getStackTrace(), null);
            }
        }
    }

    /**
     * Requests an MFA one-time password for the user
     *
     * @param params The request parameters
     * @return SendOTPResponse : The parsed response from the service
     */
    @Override
    public final SendOTPResponse sendMfaOtp(Map params) throws PolarisRuntimeException {

        try {
            Map paramsMap = null;
            if (params instanceof Map) {
                paramsMap = params;
            }

            String apiName = "mobile-backend/login/sendmfaotp";
            RequestSpec sendOtpRequestSpec = new RequestSpec();
            sendOtpRequestSpec.basePath = ServiceUrls.getBaseUrl();
            sendOtpRequestSpec.subPath = apiName;
            sendOtpRequestSpec.httpMethod = "GET";
            HashMap<String, String> headers = new HashMap<>();

            // "mfaMethodUri", "loginStateUri" and "company" each become their own header, but only
            // when present and non-empty. Their values must be Strings for the casts to succeed.
            if (!TextUtils.isEmpty(((CharSequence) paramsMap.get("mfaMethodUri")))) {
                headers.put("X-MFA-Method-Uri", (String) paramsMap.get("mfaMethodUri"));
            }
            if (!TextUtils.isEmpty((CharSequence) paramsMap.get("loginStateUri"))) {
                headers.put("X-LoginState-Uri", (String) paramsMap.get("loginStateUri"));
            }
            if (!TextUtils.isEmpty((CharSequence) paramsMap.get("company"))) {
                headers.put("X-Company-Key", (String) paramsMap.get("company"));
            }

            sendOtpRequestSpec.headers = headers;

            // Status handling matches getPasswordStrength: a non-200 becomes an exception holding
            // the parsed error and the numeric status.
            Map<String, Object> resultHashMap = connection.sendRequest(sendOtpRequestSpec);

            if (!resultHashMap.get("responseCode").equals(200)) {
                ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse(
                        (String) resultHashMap.get("responseText"));
                int responseCode = -1;
                if (resultHashMap.containsKey("responseCode")) {
                    responseCode = (int) resultHashMap.get("responseCode");
                }
                throw new PolarisRuntimeException("Data Access Error", null, null, errorResponse, responseCode);
            }

            SendOTPResponse sendOtpResponse = loginJsonHandler.parseSendOtpResponse(
                    (String) resultHashMap.get("responseText"));

            return sendOtpResponse;

        } catch (LoginServiceException lse) {
            StackTraceElement[] st = lse.getStackTrace();
            throw new PolarisRuntimeException(lse.errorCode, st, null, lse.errorDetails);
        } catch (SettingsServiceException sse) {
            StackTraceElement[] st = sse.getStackTrace();
            throw new PolarisRuntimeException(sse.errorCode, st, null, sse.errorDetails);
        } catch (Exception ex) {
            if (ex instanceof PolarisException) {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st,
                        pe.serverErrorMessage, pe.errorDetails, pe.responseCode);
            } else {
                throw new PolarisRuntimeException("Data Access Error", ex.getStackTrace(), null);
            }
        }
    }


    /**
     * Sends both passwords in a JSON body built by the handler and returns nothing, so success is
     * simply the absence of an exception.
     */
    @Override
    public final void updatePassword(String currentPassword, String newPassword) throws PolarisRuntimeException {
        try {

            RequestSpec changePasswordRequestSpec = new RequestSpec();

            changePasswordRequestSpec.basePath = ServiceUrls.getBaseUrl();
            changePasswordRequestSpec.subPath = "AuthenticationService1.svc/UpdatePassword";

            changePasswordRequestSpec.body = loginJsonHandler.buildChangePasswordRequest(currentPassword, newPassword);

            Map resultHashMap = connection.sendRequest(changePasswordRequestSpec);

            // Unlike the GET-based calls, the exception thrown here does not carry the numeric
            // status.
            if (!resultHashMap.get("responseCode").equals(200)) {
                ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse(
                        (String) resultHashMap.get("responseText"));
                throw new PolarisRuntimeException("Data Access Error", null, null, errorResponse);
            }
        } catch (LoginServiceException | SettingsServiceException lse) {
            StackTraceElement[] st = lse.getStackTrace();
            throw new PolarisRuntimeException(lse.errorCode, st, null, lse.errorDetails);
        } catch (Exception ex) {
            if (ex instanceof PolarisException) {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st, pe.serverErrorMessage, pe.errorDetails);
            } else {
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException("Data Access Error", st, null);
            }
        }
    }


    /**
     * Connects with Web service API.
     * - Send request to Service API
     * - Parse the response returned from service
     *
     * @return HomeSummaryDetails object parsed from the service response
     * @throws PolarisRuntimeException
     */
    @Override
    public final HomeSummaryDetails getHomeSummary() throws PolarisRuntimeException
    {
        try {

            //request spec
            RequestSpec requestSpecHomeSummary = new RequestSpec();

            // No parameters, headers or body are set, so only the base URL and this path shape the
            // request.
            String apiName = "mobile-backend/HomeFlowService1.svc/GetMyHomeSummary";
            requestSpecHomeSummary.basePath = ServiceUrls.getBaseUrl();
            requestSpecHomeSummary.subPath = apiName;

            //connect
            Map resultsHashMap = connection.sendRequest(requestSpecHomeSummary);

            //check the response code
            if (!resultsHashMap.get("responseCode").equals(200))
            {
                // Error handling matches getPasswordStrength: the parsed error body and the
                // numeric status both go into the exception.
                ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse((String) resultsHashMap.get("responseText"));
                int responseCode = -1;
                if(resultsHashMap.containsKey("responseCode"))
                {
                    responseCode = (int) resultsHashMap.get("responseCode");
                }
                throw new PolarisRuntimeException("Data Access Error", null, null, errorResponse, responseCode);
            }

            //parse and fetch stuff
            HomeSummaryDetails homeSummaryDetails = loginJsonHandler.parseHomeSummary(
                    (String) resultsHashMap.get("responseText"));

            return homeSummaryDetails;
        } catch (LoginServiceException lse)
        {
            StackTraceElement[] st = lse.getStackTrace();
            throw new PolarisRuntimeException(lse.errorCode, st, null, lse.errorDetails);
        } catch (SettingsServiceException sse)
        {
            StackTraceElement[] st = sse.getStackTrace();
            throw new PolarisRuntimeException(sse.errorCode, st, null, sse.errorDetails);
        } catch (Exception ex)
        {
            if (ex instanceof PolarisException)
            {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st, pe.serverErrorMessage, pe.errorDetails, pe.responseCode);
            } else
            {
                throw new PolarisRuntimeException("Data Access Error", ex.getStackTrace(), null);
            }
        }
    }

    @Override
    public final void recordUserAccess(HashMap params) throws PolarisRuntimeException {
        try {

            // The map must hold a RecordUserAccessRequest under REQUEST_KEY. A value of another
            // type fails the cast and ends as "Data Access Error", while a missing one passes null
            // to the builder.
            RecordUserAccessRequest recordUserAccessRequest = (RecordUserAccessRequest) params.get(RecordUserAccessRequest.REQUEST_KEY);

            RequestSpec recordUserAccessRequestSpec = new RequestSpec();

            recordUserAccessRequestSpec.basePath = ServiceUrls.getBaseUrl();
            recordUserAccessRequestSpec.subPath = "mobile-backend/UserAccessService1.svc/RecordUserAccess";

            recordUserAccessRequestSpec.body = loginJsonHandler.buildRecordUserAccessRequest(recordUserAccessRequest);

            connection.sendRequest(recordUserAccessRequestSpec); //Dont need to read response


        } catch (LoginServiceException | SettingsServiceException lse) {
            StackTraceElement[] st = lse.getStackTrace();
            throw new PolarisRuntimeException(lse.errorCode, st, null, lse.errorDetails);
        } catch (Exception ex) {
            if (ex instanceof PolarisException) {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st, pe.serverErrorMessage, pe.errorDetails);
            } else {
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException("Data Access Error", st, null);
            }
        }
    }

    /**
     * Sends user credentials to the server
     *
     * @param params The request parameters
     * @return LoginGetResponse : The parsed response from the service
     */
    @Override
    public final LoginGetResponse login(Map params) throws PolarisRuntimeException {

        try {
            Map paramsMap = null;
            if (params instanceof Map) {
                paramsMap = params;
            }

            RequestSpec requestSpecLogin = new RequestSpec();

            requestSpecLogin.basePath = ServiceUrls.getBaseUrl();
            requestSpecLogin.subPath = "mobile-backend/login";
            requestSpecLogin.httpMethod = "POST";

            HashMap<String, String> headers = new HashMap<>();

            LoginPostRequest loginPostRequest = new LoginPostRequest();

            // The company, user name and password travel in the JSON body. The verification code,
            // MFA method, new password and login state travel as headers below.
            loginPostRequest.companyKey = (String) paramsMap.get("company");
            loginPostRequest.userName = (String) paramsMap.get("userName");
            loginPostRequest.password = (String) paramsMap.get("password");

            // Serialised directly through the handler's jsonHelper rather than through a dedicated
            // build method, as the other bodies are.
            requestSpecLogin.body = loginJsonHandler.jsonHelper.toJson(loginPostRequest);
            // Sent on every login, whatever optional parameters are present.
            headers.put("X-Create-Session", "true; idle-timeout=never");
            // Each optional header is added only when its value is non-null and its toString() is
            // non-empty. A value that passes this test must still be a String for the cast to
            // succeed.
            if (paramsMap.get("verificationcode") != null && !TextUtils.isEmpty((paramsMap.get("verificationcode")).toString())) {
                headers.put("X-Ixnerex-OTP", (String) paramsMap.get("verificationcode"));
            }
            if (paramsMap.get("mfaMethodUri") != null && !TextUtils.isEmpty(paramsMap.get("mfaMethodUri").toString())) {
                headers.put("X-MFA-Method-Uri", (String) paramsMap.get("mfaMethodUri"));
            }
            if (paramsMap.get("newPassword") != null && !TextUtils.isEmpty(paramsMap.get("newPassword").toString())) {
                headers.put("X-New-Password", (String) paramsMap.get("newPassword"));
            }
            if (paramsMap.get("loginStateUri") != null && !TextUtils.isEmpty(paramsMap.get("loginStateUri").toString())) {
                headers.put("X-LoginState-Uri", (String) paramsMap.get("loginStateUri"));
            }


            requestSpecLogin.headers = headers;
            // A non-200 status becomes a PolarisRuntimeException holding the parsed ErrorResponse
            // and the numeric status, so only a 200 body reaches parseLoginGetResponse.
            Map resultHashMap = connection.sendRequest(requestSpecLogin);
            if (!resultHashMap.get("responseCode").equals(200)) {
                ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse(
                        (String) resultHashMap.get("responseText"));
                int responseCode = -1;
                if (resultHashMap.containsKey("responseCode")) {
                    responseCode = (int) resultHashMap.get("responseCode");
                }
                throw new PolarisRuntimeException("Data Access Error", null, null, errorResponse, responseCode);
            }

            LoginGetResponse loginGetResponse = loginJsonHandler.parseLoginGetResponse(
                    (String) resultHashMap.get("responseText"));

            return loginGetResponse;

        } catch (LoginServiceException lse) {
            StackTraceElement[] st = lse.getStackTrace();
            throw new PolarisRuntimeException(lse.errorCode, st, null, lse.errorDetails);
        } catch (SettingsServiceException sse) {
            StackTraceElement[] st = sse.getStackTrace();
            throw new PolarisRuntimeException(sse.errorCode, st, null, sse.errorDetails);
        } catch (Exception ex) {
            if (ex instanceof PolarisException) {
                PolarisException pe = (PolarisException) ex;
                StackTraceElement[] st = ex.getStackTrace();
                throw new PolarisRuntimeException(pe.errorCode, st,
                        pe.serverErrorMessage, pe.errorDetails, pe.responseCode);
            } else {
                throw new PolarisRuntimeException("Data Access Error", ex.getStackTrace(), null);
            }
        }
    }
}
