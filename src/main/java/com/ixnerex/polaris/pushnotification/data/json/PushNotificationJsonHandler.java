/*
 * Builds the JSON request body for push registration with a Jackson ObjectMapper held per handler.
 */
package com.ixnerex.polaris.pushnotification.data.json;

import json.SettingsServiceException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PushNotificationJsonHandler {
    public final ObjectMapper mapper = new ObjectMapper();

    @Inject
    public PushNotificationJsonHandler() {
    }


    public final String buildRegistrationJson(String registrationId) throws SettingsServiceException {
        String requestJson;
        try {

            Map<String, String> map = new HashMap<String, String>();
            // For id "abc" the body is {"notificationAddress":"polaris-fcm-android:abc"}; a null
            // id gives text ending in "null".
            map.put("notificationAddress", "polaris-fcm-android:" + registrationId);
            requestJson = mapper.writeValueAsString(map);

        } catch (JsonProcessingException e) {
            // Both catches wrap any failure in a SettingsServiceException with "JSON Error",
            // keeping the stack trace but not the cause.
            throw new SettingsServiceException("JSON Error", e.getStackTrace());
        } catch (Exception e) {

            throw new SettingsServiceException("JSON Error", e.getStackTrace());

        }

        return requestJson;
    }
}
