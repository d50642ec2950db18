package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database Query (see FirebaseDatabase): a location in the
 * JSON tree with an optional child to order its children by. Listeners are called on the main
 * looper.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    /** The child path the children are sorted by, or null for key order. */
    final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    @NonNull
    public Query orderByChild(@NonNull String path) {
        return new Query(database, this.path, path);
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    String getKeyOf() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
