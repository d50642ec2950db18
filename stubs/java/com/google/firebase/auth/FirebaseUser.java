package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** Stand-in for the Firebase Authentication FirebaseUser (see FirebaseAuth): an anonymous user. */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }
}
