/*
 * Resolves the base URL and the service URL for a data center key, using values shared through
 * static state. getBaseUrl caches the stored BaseUrl preference in a static field. getServiceUrl
 * lazily builds one shared MultiTypeHolder, whose first field maps data center keys to settings
 * maps, and then looks up the requested key in it.
 */
package com.ixnerex.polaris.service.util;

import app.SessionManager;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ServiceUrls {

    //----------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------
    public static String baseUrl;



    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    public ServiceUrls() {

    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------
    public static String getBaseUrl(){
        String domainName = SessionManager.readPref("BaseUrl");
        // The preference is read on every call but copied only while the cached value is null or
        // empty, so once a value is cached, later preference changes are not seen.
        if(baseUrl== null || baseUrl.isEmpty())
        baseUrl = domainName;
        return baseUrl;
    }

    public static String getServiceUrl(String dataCenterURL) {
        Context context = SessionManager.context;
        MultiTypeHolder dataSwitcherConfig;
        // Locking on the MultiTypeHolder class keeps concurrent callers from each building and
        // loading their own config.
        synchronized (MultiTypeHolder.class) {
            MultiTypeHolder current = MultiTypeHolder.cachedInstance;
            HashMap dataCenters;
            // Creates and loads the shared config when it is missing or empty
            if (current == null || (dataCenters = (HashMap) current.first) == null || dataCenters.isEmpty()) {
                MultiTypeHolder created = new MultiTypeHolder(0, false);
                created.second = context;
                MultiTypeHolder.cachedInstance = created;
                // The new holder gets an empty map before loadSettings() fills it; a missing or empty
                // map triggers this rebuild on the next call.
                created.first = new HashMap<>();
                MultiTypeHolder.cachedInstance.loadSettings();
            }
            dataSwitcherConfig = MultiTypeHolder.cachedInstance;
        }
        String key = "production";
        // Null or empty input falls back to the production key.
        if (TextUtils.isEmpty(dataCenterURL)) {
            dataCenterURL = "production";
        }
        if (!TextUtils.isEmpty(dataCenterURL)) {
            key = dataCenterURL;
        }
        String serviceUrl;
        Map dataCenter = (Map) ((HashMap) dataSwitcherConfig.first).get(key);
        if (dataCenter != null) {
            serviceUrl = (String) dataCenter.get("gss");
        } else if (!TextUtils.isEmpty(key)) {
            serviceUrl = key;
            if (!key.startsWith("http://") && !key.startsWith("https://")) {
                serviceUrl = "https://".concat(key);
            }
        } else {
            serviceUrl = "";
        }
        return serviceUrl;
    }
}
