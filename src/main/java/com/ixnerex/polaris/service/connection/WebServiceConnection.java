/*
 * Sends one HTTP or HTTPS request described by a RequestSpec and returns the outcome as a map
 * holding "responseTime", "responseCode", "responseText" and, when present, the server's "date"
 * header. sendRequest builds the URL and headers, writes any body, reads the reply and routes
 * every failure to a LoginServiceException with a fixed message. JSON or XML error bodies are
 * returned as a normal map rather than thrown. After a login request, the session cookies are
 * copied into SessionManager's preferences. The injected listener is told the status code of each
 * completed exchange.
 */
package com.ixnerex.polaris.service.connection;

import app.RequestSpec;
import app.SessionManager;
import app.TimezoneHeaders;

import errors.ErrorCodes;

import json.LoginServiceException;
import json.SettingsServiceException;

import android.text.TextUtils;

import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.service.util.UtilJsonErrorHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Stateless apart from the injected listener, so one instance can serve repeated calls.
 */
public class WebServiceConnection implements IWebServiceConnection {
    /**
     * May be null; every use below checks it first.
     */
    @Inject
    public ServerResponseListener serverResponseListener;

    /**
     * Empty constructor marked for injection so the container can build the class and then fill
     * the listener field.
     */
    @Inject
    public WebServiceConnection() {
    }

    /**
     * True only for a non-null, non-empty path containing the login route; sendRequest uses it to
     * decide whether cookies are persisted.
     */
    public static boolean isLoginRequest(final RequestSpec requestSpec) {
        final String pathToTry = requestSpec.subPath;
        return pathToTry != null && !pathToTry.isEmpty() && requestSpec.subPath.contains("mobile-backend/login");
    }

    @Override
    public final HashMap sendRequest(RequestSpec requestSpec) throws LoginServiceException {

        // Checked outside the try, so this error reaches the caller unwrapped and no connection is
        // opened.
        if (!NetworkErrorHelper.isNetworkAvailable()) {
            throw new LoginServiceException(ErrorCodes.NETWORK_UNAVAILABLE, null);
        }
        final HashMap<String, Object> responseMap = new HashMap<>();
        // Taken before connecting, so it records when the request started, in epoch milliseconds.
        responseMap.put("responseTime", Calendar.getInstance().getTimeInMillis());
        HttpURLConnection con = null;
        BufferedOutputStream output = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // -1 means no status has been read yet; the error branch compares against it and 303.
        int responseCode = -1;

        try {

            // Must run before the header copy further down, which reads requestSpec.headers after
            // TimezoneHeaders has replaced them.
            requestSpec.setHeaders(TimezoneHeaders.addTimezoneHeader(requestSpec.headers));

            final StringBuffer stringBuffer = new StringBuffer("");

            String urlPath = null;

            // With a base URL the two parts are joined by a slash, e.g. base "b" and path "p/q"
            // give "b/p/q"; otherwise the path must already be a full URL.
            if (requestSpec.basePath != null && !requestSpec.basePath.isEmpty()) {
                urlPath = requestSpec.basePath + "/" + requestSpec.subPath;
            } else {
                urlPath = requestSpec.subPath;
            }

            final boolean isPathPassedForMobileURLEmpty = TextUtils.isEmpty(null);

            if (!isPathPassedForMobileURLEmpty) {
                urlPath = requestSpec.getPath();
            }

            // A URL that cannot be parsed raises MalformedURLException, which is reported as
            // "Connection Error".
            final URL url = new URL(urlPath.trim());

            // HTTPS when the URL asks for it, plain HTTP otherwise
            final URLConnection urlConnection = url.openConnection();

            if (urlConnection instanceof HttpsURLConnection) {
                con = (HttpsURLConnection) urlConnection;
            } else {
                con = (HttpURLConnection) urlConnection;
            }
            //type of method
            con.setRequestMethod(requestSpec.httpMethod);
            // getPort returns -1 when the URL has no explicit port, so the Host header carries a
            // port only when one was written, e.g. "host:8443".
            int port = url.getPort();
            String hostName = url.getHost();
            if (port != -1) {
                hostName = hostName + ":" + port;
            }
            con.addRequestProperty("Host", hostName);

            con.addRequestProperty("X-Ixnerex-Mobile", "YOUR_MOBILE_APP_KEY");

            // Output is enabled for POST and for any request that carries a body.
            if ("POST".equalsIgnoreCase(requestSpec.httpMethod) || requestSpec.body != null) {
                con.setDoOutput(true);
            }

            con.addRequestProperty("X-Ixnerex-Application", "android-polaris;v=" + SessionManager.serverName);

            con.addRequestProperty("Connection", "Keep-Alive");

            // Built from the default locale, e.g. language "en" and country "US" give "en-US".
            con.addRequestProperty("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());

            /*Adding content length when there is a request body.*/
            if (requestSpec.body != null && (!requestSpec.body.isEmpty())) {
                // Counts UTF-8 bytes rather than characters, so a two-byte character such as "é"
                // adds 2 to the length.
                final int contentLength = requestSpec.body.getBytes(Charset.forName("UTF8")).length;
                con.addRequestProperty("Content-Length", contentLength + "");
            }

            final Map<String, String> requestHeaders = requestSpec.headers;
            if (requestHeaders != null) {
                // addRequestProperty appends rather than replaces, so a caller header that repeats
                // one set above is sent with both values.
                for (String headerKey : requestHeaders.keySet()) {
                    con.addRequestProperty(headerKey, requestHeaders.get(headerKey));
                }
            }

            con.setUseCaches(false);

            // 180000 ms is a three-minute limit on establishing the connection.
            con.setConnectTimeout(180000);

            con.setDoInput(true);

            // Default to JSON unless an X-Content-Type header was supplied
            if (con.getRequestProperty("X-Content-Type") == null || con.getRequestProperty("X-Content-Type").isEmpty()) {
                con.addRequestProperty(
                        "Content-Type",
                        "application/json; charset=UTF-8"
                );
            }

            try {
                con.connect();
            } catch (SSLHandshakeException e) {
                // one more attempt after a failed handshake
                con.connect();
            }

            if (requestSpec.body != null) {
                output = new BufferedOutputStream(con.getOutputStream());
                output.write(requestSpec.body.getBytes());
                output.flush();
            }

            responseCode = con.getResponseCode();

            // A 503 is folded into 303, so the caller sees it as a "Server Error" with status code
            // 303.
            if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                responseCode = HttpURLConnection.HTTP_SEE_OTHER;
            }

            // a 303 is handled by the error branch below
            if (responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                // This plain IOException skips the network-error catch and lands in the
                // IOException branch, where a 303 bypasses error-body reading.
                throw new IOException();
            }

            //check whether it is ip restricted error.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                // A 403 is reported as "ip_not_allowed" only when the response-status header
                // carries the IP-filter value; any other 403 fails in getInputStream and goes to
                // the error-body branch.
                final Map<String, List<String>> headerFields = con.getHeaderFields();

                if (headerFields != null && headerFields.containsKey("x-ixnerex-response-status")) {

                    final List<String> headerValues = headerFields.get("x-ixnerex-response-status");

                    if (headerValues != null && !headerValues.isEmpty() && headerValues.contains("urn:ixnerex:response-status:ip-filter-denied")) {
                        throw new LoginServiceException("ip_not_allowed", null);
                    }
                }
            }

            // For error statuses HttpURLConnection throws an IOException here, which routes to the
            // error branch with responseCode already set.
            inputStreamReader = new InputStreamReader(con.getInputStream(), "UTF8");

            bufferedReader = new BufferedReader(inputStreamReader);

            String currentLineOfResponse;

            // readLine drops line terminators, so a multi-line body is stored as one joined string
            // without line breaks.
            while ((currentLineOfResponse = bufferedReader.readLine()) != null) {
                stringBuffer.append(currentLineOfResponse);
            }

            final Map<String, List<String>> headerFields = con.getHeaderFields();

            if (headerFields != null) {
                final List<String> contentTypeValues = headerFields.get("Content-Type");

                if (contentTypeValues != null) {

                    for (String contentType : contentTypeValues) {
                        // An HTML reply is treated as failure even with a success status, since
                        // the caller expects JSON.
                        if (contentType.startsWith("text/html")) {
                            throw new LoginServiceException("Html Response Error", null);
                        }
                    }
                }
            }

            final String responseText = stringBuffer.toString();

            responseMap.put("responseCode", responseCode);
            responseMap.put("responseText", responseText);

            // Cookie persistence applies only to login requests.
            boolean isSessionValidationRequired = isLoginRequest(requestSpec);

            if (isSessionValidationRequired) {

                // The app has no stay-logged-in setting, so the cookies are always persisted.
                final boolean isStayLoggedInSet = false;

                if (!isStayLoggedInSet) {
                    try {
                        // A default handler that is missing or not a CookieManager throws here;
                        // the catch below swallows it and nothing is saved.
                        final CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();

                        final List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();

                        String stringCookie = "";

                        boolean isAnyCookieAuthToken = false;

                        if (cookies != null && !cookies.isEmpty()) {
                            for (final HttpCookie cookie : cookies) {
                                // Each cookie becomes "name,value,domain,maxAge,path;", e.g. a
                                // cookie "A" with value "v", domain "d", max age 3600 and path "/"
                                // gives "A,v,d,3600,/;".
                                stringCookie += cookie.getName() + ","
                                        + cookie.getValue() + ","
                                        + cookie.getDomain() + ","
                                        + cookie.getMaxAge() + ","
                                        + cookie.getPath()
                                        + ";";

                                if (cookie.getName().startsWith("MFADeviceAccessToken")) {
                                    final String cookieString = cookie.getName() + ","
                                            + cookie.getValue() + ","
                                            + cookie.getDomain() + ","
                                            + cookie.getMaxAge() + ","
                                            + cookie.getPath();

                                    // Stored on its own without the trailing semicolon; if several
                                    // cookies match, the last one read wins.
                                    SessionManager.writePref("MFADeviceAccessTokenCookie", cookieString);
                                }

                                if (cookie.getName().startsWith("AUTHTOKEN")) {
                                    isAnyCookieAuthToken = true;
                                }
                            }
                        }
                        // Saved only when at least one AUTHTOKEN cookie exists, so a login reply
                        // without an auth token leaves earlier saved cookies in place.
                        if (!stringCookie.equals("") && cookies != null && !cookies.isEmpty() && isAnyCookieAuthToken) {
                            SessionManager.saveSession(stringCookie, ServiceUrls.getBaseUrl());
                        }
                    } catch (Exception e) {
                        // cookies are left unsaved when reading them fails
                    }
                }
            }
            //read headerfields
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // HttpURLConnection keys the status line under null, so that entry is skipped;
                // only the first Date value is kept.
                if (entry.getKey() != null) {
                    if (entry.getKey().equals("Date")) {
                        if (entry.getValue().size() > 0) {
                            responseMap.put("date", entry.getValue().get(0));
                        }
                    }
                }
            }
            if (serverResponseListener != null) {
                serverResponseListener.setResponseCode(responseCode);
            }

            return responseMap;

        } catch (LoginServiceException e) {
            // Rethrown as is so the broader catches below do not rewrap messages already chosen
            // above.
            throw e;
        } catch (MalformedURLException e) {
            throw new LoginServiceException("Connection Error", e.getStackTrace());
        } catch (SocketTimeoutException | EOFException | UnknownHostException | SSLException | SocketException e) {
            // All these socket and TLS failures share one "ConnectionTimedOut" message, whatever
            // the actual cause.
            throw new LoginServiceException("ConnectionTimedOut", e.getStackTrace());
        } catch (IOException e) {
            // read the error body when the server sent one
            if (con != null) {
                try {
                    // A 303 (including a folded 503) skips the body and goes straight to "Server
                    // Error".
                    if (responseCode != HttpURLConnection.HTTP_SEE_OTHER) {
                        final Map<String, List<String>> errorHeaderFields = con.getHeaderFields();

                        if (errorHeaderFields != null && errorHeaderFields.get("Content-Type") != null) {
                            final List<String> contentTypeValues = errorHeaderFields.get("Content-Type");

                            if (contentTypeValues != null) {
                                for (String contentType : contentTypeValues) {
                                    if (contentType.startsWith("text/html")) {
                                        // Thrown from inside a catch clause, so the sibling
                                        // catches do not intercept it and only the finally block
                                        // runs before it leaves.
                                        throw new LoginServiceException("Html Response Error", null);
                                    }
                                    // The first JSON or XML content type causes the error stream
                                    // to be read and returned as a normal result instead of an
                                    // exception.
                                    if (contentType.startsWith("application/json") || contentType.startsWith("application/xml")) {
                                        inputStreamReader = new InputStreamReader(con.getErrorStream(), "UTF8");
                                        bufferedReader = new BufferedReader(inputStreamReader);

                                        final StringBuffer errorBuffer = new StringBuffer("");
                                        String currentLineOfError;
                                        while ((currentLineOfError = bufferedReader.readLine()) != null) {
                                            errorBuffer.append(currentLineOfError);
                                        }

                                        // Set before parsing, so the caller gets the status and
                                        // body even when they cannot be parsed here.
                                        responseMap.put("responseCode", responseCode);
                                        responseMap.put("responseText", errorBuffer.toString());
                                        try {
                                            final ErrorResponse errorResponse = new UtilJsonErrorHandler().parseErrorResponse(errorBuffer.toString());
                                            // The listener hears the code when the body has an
                                            // error code, or when the status is not 200.
                                            if (errorResponse.code != null) {
                                                if (serverResponseListener != null) {
                                                    serverResponseListener.setResponseCode(responseCode);
                                                }
                                            } else if (responseCode != HttpURLConnection.HTTP_OK) {
                                                if (serverResponseListener != null) {
                                                    serverResponseListener.setResponseCode(responseCode);
                                                }
                                            }
                                        } catch (SettingsServiceException parseException) {
                                            parseException.printStackTrace();
                                        }
                                        return responseMap;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when the error reply has no Content-Type or one that is neither
                    // HTML, JSON nor XML; the status code travels with the exception.
                    final LoginServiceException serverError = new LoginServiceException("Server Error", e.getStackTrace());
                    serverError.setResponseCode(responseCode);
                    throw serverError;
                } catch (IOException errorStreamException) {
                    // A failure while reading the error stream is reported as "Connection Error"
                    // instead.
                    throw new LoginServiceException("Connection Error", errorStreamException.getStackTrace());
                }
            }
            // Reached only when the connection was never created, returning a map with just
            // "responseTime".
            return responseMap;
        } catch (Exception e) {
            // Any other failure, such as a runtime error during header or cookie handling outside
            // its own try, is reported as "ConnectionTimedOut".
            throw new LoginServiceException("ConnectionTimedOut", e.getStackTrace());
        } finally {
            // An exception thrown from this finally block replaces whatever the try or catch was
            // returning or throwing.
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    throw new LoginServiceException("Connection Error", e.getStackTrace());
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    throw new LoginServiceException("Connection Error", e.getStackTrace());
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    throw new LoginServiceException("Connection Error", e.getStackTrace());
                }
            }

            if (con != null) {
                // Releases the connection on every path, including after a normal return.
                con.disconnect();
            }
        }
    }
}
