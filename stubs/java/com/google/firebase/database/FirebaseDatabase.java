/*
 * Stand-in for Firebase Realtime Database: values in memory by path. A listener gets the value at
 * its path once, then after every change there, on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase mInstance = null;
    private final HashMap<String, Object> mValues = new HashMap<String, Object>();
    private final HashMap<ValueEventListener, String> mListeners = new HashMap<ValueEventListener, String>();

    public static synchronized FirebaseDatabase getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseDatabase();
        }
        return mInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void write(String path, Object value) {
        mValues.put(path, copy(value));
        for (Map.Entry<ValueEventListener, String> e : mListeners.entrySet()) {
            // Only listeners on exactly this path hear of it; in Firebase, a write under a child
            // path also reaches listeners on its parents.
            if (e.getValue().equals(path)) {
                deliver(path, e.getKey());
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        // Each listener holds one path here, so adding it at a second path replaces the first.
        mListeners.put(listener, path);
        deliver(path, listener);
    }

    synchronized void stop(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    private synchronized DataSnapshot read(String path, ValueEventListener listener) {
        return mListeners.containsKey(listener) ? new DataSnapshot(copy(mValues.get(path))) : null;
    }

    private void deliver(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot = read(path, listener);
                if (snapshot != null) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** Copies a value as JSON holds it: maps as HashMap, whole numbers as Long. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() != null) {
                    map.put(String.valueOf(e.getKey()), copy(e.getValue()));
                }
            }
            return map;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
