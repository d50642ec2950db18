package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database DatabaseError (see FirebaseDatabase). The stand-in
 * never cancels a listener, so none is ever made; the type is there for the listeners' signature.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
