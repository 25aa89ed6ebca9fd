/*
 * Parses an error response body into an ErrorResponse by reading it as a generic map and copying
 * selected entries. parseErrorResponse reads the error object's code, correlationId, reason and
 * type. It then reads the details object's failureUri and either a notifications list or a single
 * displayText. getStringValue performs every null-tolerant string read, and the result is the
 * input for NetworkErrorHelper.getErrorMessage.
 */
package com.ixnerex.polaris.service.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;

import json.SettingsServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

public class UtilJsonErrorHandler {

    //----------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------
    public ObjectMapper objectMapper = null;


    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    @Inject
    public UtilJsonErrorHandler() {
        // No feature is changed here; binding into a Map accepts any property, so unknown fields
        // cannot fail the parse.
        objectMapper = new ObjectMapper();
    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------
    /**
     * Creates and fills object from json
     * @param jsonStr
     * @return The error response object
     * @throws SettingsServiceException
     */
    public final ErrorResponse parseErrorResponse(String jsonStr) throws SettingsServiceException {
        ErrorResponse errorResponse = null;
        // Null, empty or whitespace-only input returns null rather than throwing.
        if(jsonStr != null && !jsonStr.trim().isEmpty()) {
            try {
                errorResponse = new ErrorResponse();
                // Jackson's untyped binding turns nested objects into maps and arrays into
                // ArrayLists, which the casts below rely on.
                final Map<String,Object> body = objectMapper.readValue(jsonStr, new TypeReference<Map<String,Object>>(){});

                // A body without an error object leaves errorMap null; getStringValue then yields
                // null for every field, so an ErrorResponse with no values set is returned.
                Map<String,Object> errorMap = (Map<String,Object>) body.get("error");
                errorResponse.code = getStringValue(errorMap,"code") ;
                errorResponse.correlationId = getStringValue(errorMap,"correlationId") ;
                errorResponse.reason = getStringValue(errorMap,"reason") ;
                errorResponse.type = getStringValue(errorMap,"type") ;
                // Example: {"error":{"code":"E1","details":{"displayText":"Bad"}}} gives code E1,
                // a null failureUri and one notification whose displayText is Bad.
                if(errorMap != null && errorMap.containsKey("details") && errorMap.get("details") != null) {
                Map<String,Object> detailsMap = (Map<String,Object>) errorMap.get("details");
                    errorResponse.failureUri = getStringValue(detailsMap,"failureUri");
                    // A notifications array takes precedence; a displayText directly under details
                    // is used only when that array is absent or null.
                    if(detailsMap.containsKey("notifications") && detailsMap.get("notifications") != null) {
                            ArrayList<Map<String,Object>> notifications = (ArrayList<Map<String, Object>>) detailsMap.get("notifications");
                            ArrayList<ErrorResponse.Notification> errorNotifications = new ArrayList<ErrorResponse.Notification>();
                            for(int i = 0, size = notifications.size(); i < size; i++) {
                                ErrorResponse.Notification errorNotification = new ErrorResponse.Notification();
                                // Each entry must be a JSON object; its three fields are copied,
                                // and any missing one stays null.
                                Map<String,Object> notification = notifications.get(i);
                                errorNotification.displayText = getStringValue(notification,"displayText") ;
                                errorNotification.failureUri = getStringValue(notification,"failureUri") ;
                                errorNotification.severityUri = getStringValue(notification,"severityUri") ;
                                errorNotifications.add(errorNotification);
                            }
                            errorResponse.notifications = errorNotifications;
                    } else if(detailsMap.containsKey("displayText") && detailsMap.get("displayText") != null) {
                                // The single notification built from details carries only display
                                // text; its failure and severity URIs stay null.
                                ArrayList<ErrorResponse.Notification> errorNotifications = new ArrayList<ErrorResponse.Notification>();
                                ErrorResponse.Notification errorNotification = new ErrorResponse.Notification();
                                // toString accepts a non-string displayText here, as
                                // getStringValue does.
                                errorNotification.displayText = detailsMap.get("displayText").toString();
                                errorNotifications.add(errorNotification);
                                errorResponse.notifications = errorNotifications;
                    } 
                }
                if(errorMap != null && errorMap.containsKey("type") && errorMap.get("type") != null) {
                    errorResponse.type = errorMap.get("type").toString();
                }
            } catch (JsonParseException e) {
                // Parse, mapping and I/O failures are all reported as SettingsServiceException
                // with the message JSON Error and the cause's stack trace.
                throw new SettingsServiceException("JSON Error", e.getStackTrace());
            } catch (JsonMappingException e) {
                throw new SettingsServiceException("JSON Error", e.getStackTrace());
            } catch (IOException e) {
                throw new SettingsServiceException("JSON Error", e.getStackTrace());
            }
        } 
        return errorResponse;
    }

    /**
     *@param map data
     * @param key
     * @return String value of given key
     */
    
    public static String getStringValue(Map<String,Object> map, String key) {
        String value = null;
        // Returns null for a null map, an absent key or a JSON null value. Example: {"code":404}
        // gives the string 404.
        if(map != null && map.containsKey(key) && map.get(key) != null) {
            // A number or other non-string value is read as its text.
            value = map.get(key).toString();
        }
        return value;
    }
}
