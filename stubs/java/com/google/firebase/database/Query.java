/* Stand-in for Firebase Realtime Database's Query: a place in the in-memory FirebaseDatabase. */
package com.google.firebase.database;

public class Query {

    final FirebaseDatabase mDatabase;
    final String mPath;

    Query(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.listen(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.stop(listener);
    }
}
