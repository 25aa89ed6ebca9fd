// A stand-in for Firebase Cloud Messaging's FirebaseMessaging, so the project's code can run here.
// The registry serves firebase-messaging (24.1.0, an AAR), but the library does its work only with
// a Firebase project's settings (getInstance() needs a FirebaseApp made from them) and Google's
// servers (the token and the delivery of messages come from there), which can't be had here; so
// it stays off the build and this stands in. getToken() hands out a random token made once per
// install (kept in the app's SharedPreferences) and registers nothing anywhere.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String PREFS = "firebase_messaging_stand_in";
    private static final String TOKEN_KEY = "token";

    /** Used only when no application is at hand to keep the token in. */
    private static String processToken;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token());
    }

    private static synchronized String token() {
        Context app = currentApplication();
        if (app == null) {
            if (processToken == null) {
                processToken = newToken();
            }
            return processToken;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN_KEY, null);
        if (token == null) {
            token = newToken();
            prefs.edit().putString(TOKEN_KEY, token).commit();
        }
        return token;
    }

    private static String newToken() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
