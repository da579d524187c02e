/* Stand-in for Firebase Analytics: logs each event with its parameters, and each user property,
 * under tag "FirebaseAnalytics". */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics mInstance = null;

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String LEVEL = "level";
        public static final String CHARACTER = "character";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String PURCHASE_REFUND = "purchase_refund";
        public static final String LEVEL_UP = "level_up";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseAnalytics();
        }
        return mInstance;
    }

    /** Logs "name key=value ..." with the keys in order. */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        // A null Bundle throws here, though Firebase's logEvent accepts null parameters.
        for (String key : new TreeSet<String>(params.keySet())) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }

    /**
     * A null value is logged as "null" here, while in Firebase a null value clears the user
     * property.
     */
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
