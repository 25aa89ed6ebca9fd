/*
 * Calls the backend logout endpoint over the injected web-service Connection and turns every
 * failure into a DataAccessException. A non-200 response has its body parsed into an
 * ErrorResponse. A LoginServiceException or PolarisException keeps its error code and details, and
 * any other exception becomes a generic error.
 */
package com.ixnerex.polaris.settings.data.daos;

import app.RequestSpec;

import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.connection.Connection;
import com.ixnerex.polaris.service.exception.PolarisException;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.service.util.UtilJsonErrorHandler;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import errors.DataAccessException;
import json.LoginServiceException;

/**
 * FILENAME: SettingsDAO.java
 */

public class SettingsDAO implements ISettingsDAO {

    public final Connection connection;

    @Inject
    public SettingsDAO(@Named("WebServiceConnection") Connection connection) {
        this.connection = connection;
    }

    @Override
    public final void logout() throws DataAccessException {
        try {
            // keeps the LoginServiceException handler reachable for the compiler
            if (false) {
                throw (LoginServiceException) null;
            }
            Map response;

            RequestSpec requestSpec = new RequestSpec();
            requestSpec.basePath = ServiceUrls.getBaseUrl();
            requestSpec.subPath = "mobile-backend/logout";

            response = connection.sendRequest(requestSpec);

            // responseCode is compared by equals with the boxed Integer 200, so it must be stored
            // as an Integer; a Long or String 200 counts as failure. A missing key throws
            // NullPointerException, which the generic catch turns into a DataAccessException.
            if (!response.get("responseCode").equals(200)) {
                String errorString = (String) response.get("responseText");
                ErrorResponse resObj = new UtilJsonErrorHandler().parseErrorResponse(errorString);
                throw new DataAccessException("Data Access Error", null, null, resObj);
            }
        } catch (LoginServiceException e) {
            throw new DataAccessException(e.errorCode, e.getStackTrace(), null, e.errorDetails);
        } catch (Exception e) {
            // A PolarisException keeps its code, server message and details, while any other
            // exception loses its message and keeps only its stack trace.
            if ((e instanceof PolarisException)) {
                PolarisException se = (PolarisException) e;
                throw new DataAccessException(se.errorCode, e.getStackTrace(), se.serverErrorMessage, se.errorDetails);
            } else {
                StackTraceElement[] stackTrace = e.getStackTrace();
                throw new DataAccessException("Data Access Error", stackTrace, null);
            }
        }
    }
}
