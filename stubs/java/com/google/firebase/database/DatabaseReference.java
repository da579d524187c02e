/* Stand-in for Firebase Realtime Database's DatabaseReference; setValue is the console's part. */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(mDatabase, mPath + "/" + name);
    }

    public void setValue(Object value) {
        mDatabase.write(mPath, value);
    }
}
