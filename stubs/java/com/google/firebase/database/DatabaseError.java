/* Stand-in for Firebase Realtime Database's DatabaseError; the in-memory database cancels nothing. */
package com.google.firebase.database;

public class DatabaseError {
}
