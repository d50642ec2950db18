package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase Cloud Messaging (the real service can't be reached here): hands out one
 * generated registration token per process, in a play-services-tasks Task. No message ever
 * arrives.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private static final String TOKEN_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    private final String token;

    private FirebaseMessaging() {
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 163; i++) {
            text.append(i == 22 ? ':' : TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        }
        token = text.toString();
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
