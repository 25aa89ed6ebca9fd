/*
 * Starting screen that routes an incoming deep link or, without one, asks a companion app to share
 * its login, then posts message 0 to LaunchHandler after 500 ms. With no active session, the link
 * host holds either a launch type or Base64 cookies that can be saved as the session. With an
 * active session, the link gives a type and an optional deep-link URL as intent extras. Without a
 * link, a permission-restricted broadcast goes to the package from MobileUtil or the first
 * installed of three fallbacks.
 */
package com.ixnerex.polaris;

import app.SessionManager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixnerex.polaris.service.util.ServiceUrls;
import com.ixnerex.polaris.util.MobileUtil;

import launch.LaunchHandler;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Iterator;
import java.util.List;

public class PolarisAppMainActivity extends PolarisBaseAppCompatActivity {
    public final LaunchHandler handler = new LaunchHandler(this);
    /**
     * Set only after deep-link cookies are saved as the session.
     */
    public boolean isCookie;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PolarisApp) getApplicationContext()).objectGraph.inject(this);
        setContentView(R.layout.app_main_activity);
        Intent intent = getIntent();
        Uri linkUri = intent.getData();
        if (linkUri != null) {
            if (!SessionManager.isSessionActive()) {
                String cookies;
                String data = "";

                try {

                    // A host the notification parser recognises yields its first value; otherwise
                    // the raw host is used, so launch or cookie data can also arrive bare.
                    Pair<String, String> status = MobileUtil.parseNotificationLink(linkUri.getHost());
                    if (status != null && status.first != null)
                        cookies = status.first;
                    else
                        cookies = (linkUri.getHost());

                    if (cookies != null && !cookies.equals("launch")) {
                        // The host carries Base64-encoded session cookies. They become the session only
                        // when they answer a provider sign-in that the login screen opened.
                        String updatedCookie = new String(Base64.decode(cookies.getBytes(), Base64.NO_WRAP));
                        if (!updatedCookie.isEmpty()) {
                            List<HttpCookie> list = MobileUtil.parseCookies(updatedCookie);
                            Iterator itr = list.iterator();
                            while (itr.hasNext()) {
                                HttpCookie cookie = (HttpCookie) itr.next();
                                // Each cookie adds name, value, domain, max age and path joined by
                                // commas and ended by a semicolon; for example, cookie a=b with
                                // domain d, max age 60 and path / adds a,b,d,60,/;.
                                data = data + cookie.getName() + "," +
                                        cookie.getValue() + "," + cookie.getDomain() + "," +
                                        cookie.getMaxAge() + "," + cookie.getPath();
                                data = data + ";";
                            }
                            if (!data.equals("") && "true".equals(SessionManager.readPref("SsoPending"))) {
                                // The pending flag is cleared before the session is saved, so one
                                // sign-in is consumed once and a later link is not saved.
                                SessionManager.writePref("SsoPending", "");
                                SessionManager.saveSession(data, ServiceUrls.getBaseUrl());
                                isCookie = true;
                            }
                        }
                    } else {
                        getIntent().putExtra("type", cookies);
                    }
                } catch (JsonProcessingException | IllegalArgumentException e) {
                    getIntent().putExtra("type", "launch");
                    e.printStackTrace();
                } catch (IOException e) {
                    // Other I/O failures go to MobileUtil.handleException and put no type extra.
                    e.printStackTrace();
                    MobileUtil.handleException(this, e);
                }
            } else {
                String uri = linkUri.toString();
                if (uri.contains("polaris://"))
                    uri = uri.substring(10);
                Pair<String, String> status = MobileUtil.parseNotificationLink(uri);
                // Defaults to launch when the parser gives no type; the deep-link URL extra is
                // added only when present.
                String cookies = "launch";
                if (status != null && status.first != null)
                    cookies = status.first;
                getIntent().putExtra("type", cookies);
                if (status != null && status.second != null)
                    getIntent().putExtra("psaDeepLinkUrlKey", status.second);
            }
        } else {
            String applicationId = MobileUtil.getAppPackageName();
            if (!TextUtils.isEmpty(applicationId)) {
                Intent i = new Intent();
                i.setAction("com.ixnerex.sharedlogin.receiver.ACTION_SEND_LOGIN");
                i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                i.setPackage(applicationId);
                // An explicit component with FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast
                // reach an app that is stopped, and the permission argument limits delivery to
                // receivers holding it.
                i.setComponent(new ComponentName(applicationId, "com.repliconandroid.SharedLoginIntentReceiver"));
                PolarisApp.getAppContext().sendBroadcast(i, "com.ixnerex.polaris.SECURE_BROADCAST");
            } else {
                PackageManager pm = PolarisApp.getAppContext().getApplicationContext().getPackageManager();
                Intent tiInstalledIntent = pm.getLaunchIntentForPackage("com.ixnerex.timeintelligencev2");
                Intent tiInHouseInstalledIntent = pm.getLaunchIntentForPackage("com.ixnerex.timeintelligencev2.inhouse");
                Intent tiDebugInstalledIntent = pm.getLaunchIntentForPackage("com.ixnerex.timeintelligencev2.debug");
                String packageName = "";
                // Packages are checked in the order release, in-house, debug; the first with a
                // launch intent wins, and with none installed no broadcast is sent.
                if ((tiInstalledIntent != null) || (tiInHouseInstalledIntent != null) || (tiDebugInstalledIntent != null)) {
                    if (tiInstalledIntent != null) {
                        packageName = "com.ixnerex.timeintelligencev2";
                    } else if (tiInHouseInstalledIntent != null) {
                        packageName = "com.ixnerex.timeintelligencev2.inhouse";
                    } else {
                        packageName = "com.ixnerex.timeintelligencev2.debug";
                    }
                }
                if (!TextUtils.isEmpty(packageName)) {
                    Intent i = new Intent();
                    i.setAction("com.ixnerex.sharedlogin.receiver.ACTION_SEND_LOGIN");
                    i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    i.setPackage(packageName);
                    i.setComponent(new ComponentName(packageName, "com.ixnerex.timeintelligencev2.SharedLoginIntentReceiver"));
                    PolarisApp.getAppContext().sendBroadcast(i, "com.ixnerex.polaris.SECURE_BROADCAST");
                }
            }
        }
        // Reached on every path that does not throw, after the extras and session above are set.
        handler.sendMessageDelayed(handler.obtainMessage(0), 500);
    }
}
