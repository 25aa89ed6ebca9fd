// A stand-in for Firebase Cloud Messaging's FirebaseMessagingService, so the project's code can run
// here; Cloud Messaging stays off the build (see FirebaseMessaging.java). Nothing delivers
// messages: a run or test builds the subclass service (e.g. with Robolectric's service controller)
// and calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
