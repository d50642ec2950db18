package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database DatabaseException (see FirebaseDatabase): thrown when
 * a value cannot be converted or written.
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
