package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database DatabaseReference (see FirebaseDatabase): a location
 * in the in-memory JSON tree. {@code setValue} writes there (null removes) and notifies the
 * listeners at, above and below it.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Paths.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    @Nullable
    public String getKey() {
        return getKeyOf();
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }
}
