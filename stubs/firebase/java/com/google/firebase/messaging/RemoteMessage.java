// A stand-in for Firebase Cloud Messaging's RemoteMessage, so the project's code can run here;
// Cloud Messaging stays off the build (see FirebaseMessaging.java). A run or test makes one with
// the public constructor.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    /** from: the sender id the message came from; data: the message's data payload. */
    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data == null ? Collections.<String, String>emptyMap() : data));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
