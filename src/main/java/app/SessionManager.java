/*
 * Keeps login session state in static fields and in encrypted preferences, with the remember-me
 * flag in the default shared preferences. context must be set before any preference access,
 * because getPreferences passes it to EncryptedPreferences.create and the remember-me methods use
 * it directly. saveSession persists the cookies and base URL that isSessionActive later checks and
 * that initCookies turns back into a CookieManager installed as the process default; clearSession
 * undoes the cookie and session parts.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.ixnerex.polaris.login.activities.LoginParentActivity;
import com.ixnerex.polaris.service.util.ServiceUrls;

import secureprefs.EncryptedPreferences;
import secureprefs.KeyScheme;
import secureprefs.MasterKeyHolder;
import secureprefs.PrefsEditor;
import secureprefs.ValueScheme;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

/*  Desc : Manages session related state
*           1) Cookie retrieval    2) Authentication info
* */
public class SessionManager {
    /**
     * Created lazily by getPreferences and then reused.
     */
    public static EncryptedPreferences encryptedPrefs;

    public static String companyName = "";
    public static String userName = "";
    public static String password = "";
    public static String serverName = "";
    public static String productName = "";
    public static Context context = null;
    public static CookieManager cookieManager;


    /**
     * Does nothing when the preferences could not be created; apply writes in the background.
     */
    public static void writePref(String name, String value) {
        EncryptedPreferences preferences = getPreferences();
        if (preferences != null) {
            PrefsEditor editor = (PrefsEditor) preferences.edit();
            editor.putString(name, value);
            editor.apply();
        }
    }

    public static void clearRememberMe() {

        SharedPreferences.Editor prefs = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("rememberMeChecked", false);
        prefs.apply();
        writePref("rememberMeCompany", "");
        writePref("rememberMeUserName", "");

    }

    /**
     * Gives "" both for a missing key and when the preferences could not be created, so callers
     * cannot tell these apart.
     */
    public static String readPref(String name) {
        String retVal = "";
        EncryptedPreferences preferences = getPreferences();
        if (preferences != null) {
            retVal = preferences.getString(name,"");
        }
        return retVal;
    }

    public static String getCompanyName() {
        return readPref("Encrypted_CompanyName");
    }

    public static String getPassword() {
        return readPref("Encrypted_Password");
    }

    /*
    desc: returns the encrypted preferences, creating them on first use; null if that fails
     */
    public static EncryptedPreferences getPreferences() {

        if (encryptedPrefs != null) {
            return encryptedPrefs;
        }

        // If the alias lookup throws, creation is still tried with a null alias; a failed creation
        // leaves encryptedPrefs null, so the next call tries again.
        String keyAlias = null;
        try {
            keyAlias = MasterKeyHolder.getAlias(MasterKeyHolder.keyAlias);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            encryptedPrefs = EncryptedPreferences.create(keyAlias, context, KeyScheme.AES256_SIV, ValueScheme.AES256_GCM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedPrefs;
    }

    public static String getUserName() {
        return readPref("Encrypted_UserName");
    }

    //desc: Returns the remembered company and user name
    public static String[] getRememberMeValues() {

        // Index 0 is the company and index 1 the user name, each "" when nothing is stored.
        String[] retVal = {"", ""};
        String companyName = readPref("rememberMeCompany");

        String userName = readPref("rememberMeUserName");
        retVal[0] = companyName;
        retVal[1] = userName;

        return retVal;
    }

    public static String getServer() {
        return readPref("server");
    }

    /*
    desc : Restores the stored cookies into a new CookieManager and installs it as the default handler.
    */
    public static void initCookies(LoginParentActivity loginParentActivity) {

        String cookieValues = readPref("Cookies");
        HostCookieStore mHostCookieStore = new HostCookieStore();
        // ACCEPT_ALL keeps every cookie a response sets, and the HostCookieStore groups them by
        // host.
        cookieManager = new CookieManager(mHostCookieStore, CookiePolicy.ACCEPT_ALL);
        URI baseUri = null;
        try {
            baseUri = new URI(SessionManager.readPref("BaseUrl"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        URI hostURI = baseUri;

        // Saved session cookies win; the MFA cookie string is used only when none are saved, and
        // neither is loaded when BaseUrl does not parse.
        if (hostURI != null && !cookieValues.equals("")) {

            applyCookies(cookieValues, hostURI, mHostCookieStore);

        } else if (hostURI != null && !SessionManager.readPref("MFADeviceAccessTokenCookie").isEmpty()) {
            cookieValues = SessionManager.readPref("MFADeviceAccessTokenCookie");  //for MFA
            applyCookies(cookieValues, hostURI, mHostCookieStore);
        }


        // Installing the manager as default makes java.net HTTP connections read and store cookies
        // through it.
        CookieHandler.setDefault(cookieManager);

        CookieSyncManager.createInstance(loginParentActivity).sync();

    }

    // Each cookie is "name,value,domain,maxAge,path"; cookies are separated by ';'
    public static void applyCookies(String cookieValues, URI hostURI, HostCookieStore mHostCookieStore) {
        // A token such as "sid,abc,host.example,3600,/" yields cookie sid=abc with domain
        // host.example, max age 3600 seconds and path /. A token with fewer than five fields
        // throws ArrayIndexOutOfBoundsException and a non-numeric max age throws
        // NumberFormatException, which stops the remaining tokens.
        String[] tokens = cookieValues.split(";");

        for (String cs : tokens) {
            String[] cv = cs.split(",");
            HttpCookie cookie = new HttpCookie(cv[0], cv[1]);
            cookie.setMaxAge(Long.parseLong(cv[3]));
            cookie.setPath(cv[4]);
            cookie.setVersion(0);
            cookie.setDomain(cv[2]);

            // Every cookie is filed under the base URI's host, whatever its own domain.
            mHostCookieStore.add(hostURI, cookie);
        }
    }

    //True when the base url is empty or does not contain one of the listed hosts
    public static boolean isLegacyHost() {
        String hostUrl = ServiceUrls.getBaseUrl();
        if (TextUtils.isEmpty(hostUrl))
            return true;

        // Substring checks, so the listed names match anywhere in the URL.
        return !(hostUrl.contains("na10.service.example")
                || hostUrl.contains("so3.service.example"));
    }

    //Determines if the stored user session can be resumed; if so, restores the base url.
    public static boolean isSessionActive() {

        String session = readPref("Session");
        String cookies = readPref("Cookies");
        String baseUrl = readPref("BaseUrl");

        // When productName contains this marker, saved cookies and a base URL are also required;
        // otherwise the session flag alone decides. Either success path also sets
        // ServiceUrls.baseUrl, even to an empty string in the second branch.
        if (productName.contains("Polaris")) {
            if (session.equals("true") && !cookies.isEmpty() && !baseUrl.isEmpty()) {
                ServiceUrls.baseUrl = baseUrl;
                return true;
            }
        } else {
            if (session.equals("true")) {
                ServiceUrls.baseUrl = baseUrl;
                return true;
            }
        }
        return false;
    }

    public static void clearSession() {

        if (cookieManager != null && cookieManager.getCookieStore() != null){
            cookieManager.getCookieStore().removeAll();
        }
        // Session set to "false" makes isSessionActive return false; BaseUrl is kept.
        writePref("Cookies", "");
        writePref("Session", "false");

    }

    public static void saveCredentials(String companyName, String userName) {

        writePref("Company", companyName);
        writePref("UserName", userName);
        SessionManager.companyName = companyName;
        SessionManager.userName = userName;
    }


    public static void saveRememberMe(String companyName, String userName) {

        SharedPreferences.Editor prefs = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("rememberMeChecked", true);
        prefs.apply();

        writePref("rememberMeCompany", companyName);
        writePref("rememberMeUserName", userName);
    }

    public static void saveServiceEndPoint(String loginUrl) {

        loginUrl = loginUrl.replaceAll("http://|https://", "");
        String[] tokens = loginUrl.split("/");
        String finalServiceEndPoint = "";

        if (!tokens[0].contains(":")) {
            finalServiceEndPoint = tokens[0];
        } else {
            String[] moreTokens = tokens[0].split(":");
            finalServiceEndPoint = moreTokens[0];
        }

        writePref("ServiceEndPointName", finalServiceEndPoint);
    }

    public static void saveSession(String cookieValue, String hostServerUrl) {
        // These three keys are what isSessionActive and initCookies read back.
        writePref("Cookies", cookieValue);
        writePref("Session", "true");
        writePref("BaseUrl", hostServerUrl);
    }
}
