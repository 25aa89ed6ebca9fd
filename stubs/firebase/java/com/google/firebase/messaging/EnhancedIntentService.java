// A stand-in for Cloud Messaging's EnhancedIntentService, which stays off the build with the rest of
// Cloud Messaging (see FirebaseMessaging.java); dispatch(intent) stands for the library's private
// step that finishes a processed intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;

public abstract class EnhancedIntentService extends Service {
    public abstract void dispatch(Intent intent);
}
