/* Stand-in for Firebase Cloud Messaging: logs topic subscriptions under tag "FirebaseMessaging";
 * getToken gives this install's token, made once. */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging mInstance = null;
    private String mToken = null;

    public static synchronized FirebaseMessaging getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseMessaging();
        }
        return mInstance;
    }

    public synchronized Task<String> getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return new Task<String>(mToken);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to " + topic);
        return new Task<Void>(null);
    }
}
