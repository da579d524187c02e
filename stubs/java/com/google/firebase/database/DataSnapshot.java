/* Stand-in for Firebase Realtime Database's DataSnapshot: the value at a place when it was read. */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    public Object getValue() {
        return mValue;
    }
}
