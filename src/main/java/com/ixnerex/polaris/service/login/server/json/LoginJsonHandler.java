package com.ixnerex.polaris.service.login.server.json;

import app.SessionManager;

import json.SettingsServiceException;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixnerex.polaris.service.login.data.tos.GetPasswordStrength;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.Login;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.data.tos.RecordUserAccessRequest;
import com.ixnerex.polaris.service.login.data.tos.SendOTPResponse;
import com.ixnerex.polaris.service.login.data.tos.TenantUserIntegrationDetails;
import com.ixnerex.polaris.service.util.JsonMapperHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance. It keeps its own ObjectMapper for building requests and parsing the home
 * summary, plus a JsonMapperHelper for the streaming parsers.
 */
@Singleton
public class LoginJsonHandler {

    //----------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------
    public ObjectMapper objectMapper = null;
    public JsonMapperHelper jsonHelper=null;

    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    @Inject
    public LoginJsonHandler() {
        objectMapper = new ObjectMapper();
        // Properties the classes don't declare are ignored rather than failing the parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonHelper = new JsonMapperHelper();

    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------

    /**
     * Builds the login JSON string
     * @return The login JSON string
     * @throws SettingsServiceException
     */
    public final String buildLoginRequest(Login login) throws SettingsServiceException {
        String jsonStr = null;
        try {
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("companyKey",login.getCompany() );
            requestMap.put("loginName",login.getUserName() );
            requestMap.put("targetUrl",login.getLoginTargetString() );
            jsonStr = objectMapper.writeValueAsString(requestMap);
            
        } catch (JsonProcessingException e) {
            // Only the cause's stack trace is passed on, not the cause exception or its message.
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        }
        return jsonStr;
    }

    /**
     * Builds the change password JSON string
     * @param oldPassword
     * @param newPassword
     * @return The change password JSON string
     * @throws SettingsServiceException
     */
    public final String buildChangePasswordRequest(String oldPassword, String newPassword) throws SettingsServiceException {
        String jsonStr = null;
        try {
            Map<String, Object> requestMap = new HashMap<String, Object>();

            // Gives the shape
            // {"tenant":{"companyKey":..},"identity":{"loginName":..},"oldPassword":..,"newPassword":..,"unitOfWorkId":..}.
            // Company and user come from static SessionManager state, so they must be set before
            // this is called.
            Map tenant=new HashMap();
            Map identity=new HashMap();
            tenant.put("companyKey",SessionManager.companyName);
            requestMap.put("tenant",tenant);

            identity.put("loginName",SessionManager.userName);
            requestMap.put("identity",identity);

            requestMap.put("oldPassword",oldPassword);
            requestMap.put("newPassword",newPassword);
            // A fresh random UUID on every call, so two builds with the same passwords still
            // differ.
            requestMap.put("unitOfWorkId", UUID.randomUUID().toString());
            jsonStr = objectMapper.writeValueAsString(requestMap);
        } catch (JsonProcessingException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        }
        return jsonStr;
    }

    /**
     * Builds the record user access JSON string
     * @param createRecordRequest
     * @return The record user access JSON string
     * @throws SettingsServiceException
     */
    public final String buildRecordUserAccessRequest(RecordUserAccessRequest createRecordRequest) throws SettingsServiceException {
        String jsonStr = null;
           // A null request raises an error instead of being serialized as "null".
           if(createRecordRequest != null) {
          jsonStr = jsonHelper.toJson(createRecordRequest);
           } else {
           throw new SettingsServiceException("JSON Error", null);
         }
        return jsonStr;
    }
    
    /**
     * Creates and fills object from json
     * @param json
     * @return The login response object
     * @throws SettingsServiceException
     */
    public final LoginGetResponse parseLoginGetResponse(String json) throws SettingsServiceException {
        LoginGetResponse loginResponse =null;
        // Null or empty input is rejected here, because readValue would quietly return null for
        // it. A non-empty body is bound from the first JSON object the helper meets.
        if(!TextUtils.isEmpty(json)) {
        loginResponse = jsonHelper.readValue(LoginGetResponse.class,json);
        } else {
            throw new SettingsServiceException("JSON Error", null);
        }
        return loginResponse;
    }

    /**
     * Creates and fills object from json
     * @param json
     * @return The password strength object
     * @throws SettingsServiceException
     */
    public final GetPasswordStrength parsePasswordStrength(String json) throws SettingsServiceException {
        GetPasswordStrength passwordStrengthResponse = null;
        if(!TextUtils.isEmpty(json)) {
            passwordStrengthResponse = jsonHelper.readValue(GetPasswordStrength.class, json);
        } else {
            throw new SettingsServiceException("JSON Error", null);
        }
        return passwordStrengthResponse;
    }

    /**
     * Creates and fills object from json
     * @param json
     * @return The send OTP response object
     * @throws SettingsServiceException
     */
    public final SendOTPResponse parseSendOtpResponse(String json) throws SettingsServiceException {
        SendOTPResponse sendOTPResponse =null;
        if(!TextUtils.isEmpty(json)) {
            sendOTPResponse = jsonHelper.readValue(SendOTPResponse.class,json);
        } else {
            throw new SettingsServiceException("JSON Error", null);
        }
        return sendOTPResponse;
    }

    /**
     * Creates and fills object from json
     * @param json
     * @return The home summary details object
     * @throws SettingsServiceException
     */
    public final HomeSummaryDetails parseHomeSummary(String json) throws SettingsServiceException {
        HomeSummaryDetails summaryDetails=null;

        try
        {
            // Binds the whole body with this class's mapper. Parse, mapping and I/O failures all
            // become SettingsServiceException.
            summaryDetails = objectMapper.readValue(json, HomeSummaryDetails.class);
        } catch (JsonParseException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } catch (JsonMappingException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } catch (IOException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        }

        return summaryDetails;
    }


    
    /**
     * Creates and fills object from json
     * @param json
     * @return The User intergartion deatils object
     * @throws SettingsServiceException
     */
    public final TenantUserIntegrationDetails parseTenantUserIntegrationDetails(String json) throws SettingsServiceException {
        TenantUserIntegrationDetails tenantIntegrationDetails=null;
        // Null or empty input is an error, never a null result.
        if(TextUtils.isEmpty(json)) {
            throw new SettingsServiceException("JSON Error", null);
        }

        if (json != null && json.length() != 0) {
            JsonParser jsonParser = null;
            try {
                jsonParser = jsonHelper.jsonFactory.createParser(json);
                JsonToken current = jsonParser.nextToken();
                // The field name is read after each token, so a START_OBJECT is matched to the
                // field that opened it. Example: {"a":1,"d":{"x":2}} binds {"x":2}. Objects and
                // arrays of other fields are skipped whole, so with {"a":{},"d":{..}} the scan
                // still reaches "d". It stops at the closing END_OBJECT or at the end of input.
                String fieldName = jsonParser.getCurrentName();
                // The details are read from the object stored under "d"
                while (current != null && JsonToken.END_OBJECT != current) {
                    if ("d".equals(fieldName) && JsonToken.START_OBJECT == current) {
                        // Reading from the parser consumes only the "d" object, and the loop exits
                        // right after.
                        tenantIntegrationDetails = jsonHelper.objectMapper.readValue(jsonParser, TenantUserIntegrationDetails.class);
                        break;
                    }
                    if (fieldName != null) {
                        jsonParser.skipChildren();
                    }
                    current = jsonParser.nextToken();
                    fieldName = jsonParser.getCurrentName();
                }
            } catch (JsonParseException e) {
                throw new SettingsServiceException("JSON Error", e.getStackTrace());
            } catch (IOException e) {
                throw new SettingsServiceException("JSON Error", e.getStackTrace());
            } finally {
                // The parser is closed on every path. A close failure thrown from finally replaces
                // any exception already propagating.
                if (null != jsonParser) {
                    try {
                        jsonParser.close();
                    } catch (IOException e) {
                        throw new SettingsServiceException("JSON Error", e.getStackTrace());
                    }
                }
            }
        }

        return tenantIntegrationDetails;
    }


    

    /**
     * Builds the session timeout duration JSON string for the login
     * @return The session timeout duration JSON string for the login
     * @throws SettingsServiceException
     */
    public final String buildSessionTimeoutRequest() throws SettingsServiceException {
        String jsonStr = null;
        try {
            Map<String, Object> requestMap = new HashMap<String, Object>();
            // Sends {"sessionTimeoutDuration":null}. The key is kept because the default mapper
            // writes null map values.
            requestMap.put("sessionTimeoutDuration", null);
            jsonStr = objectMapper.writeValueAsString(requestMap);
        } catch (JsonProcessingException e) {
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        }
        return jsonStr;
    }

}
