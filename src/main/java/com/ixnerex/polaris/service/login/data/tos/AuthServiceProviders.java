/*
 * Holds one process-wide map of strings, shared through static accessors. The getter returns the
 * live map, so changes made through it reach every caller, and the setter replaces the whole map.
 */
package com.ixnerex.polaris.service.login.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties (ignoreUnknown = true)
public class AuthServiceProviders
{
    private static Map<String,String> authServiceProvidersMap = new HashMap<>();

    public static Map<String, String> getAuthServiceProvidersMap() {
        return authServiceProvidersMap;
    }

    public static void setAuthServiceProvidersMap(Map<String, String> authServiceProvidersMap) {
        AuthServiceProviders.authServiceProvidersMap = authServiceProvidersMap;
    }
}
