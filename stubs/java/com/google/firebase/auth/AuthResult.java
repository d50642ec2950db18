package com.google.firebase.auth;

import androidx.annotation.Nullable;

/** Stand-in for the Firebase Authentication AuthResult (see FirebaseAuth): the signed-in user. */
public interface AuthResult {

    @Nullable
    FirebaseUser getUser();
}
