package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database client (the real service can't be reached here).
 * The whole database is one JSON tree loaded from the file named by the system property
 * {@code standin.database.file} (default {@code stubs/sample/database.json}, relative to the
 * working directory). References and queries navigate it, value listeners are called on the main
 * looper when attached and after every {@code setValue} at, above or below their location, and
 * writes stay in memory. Values are held as the real client returns them: Long for whole numbers,
 * Double, Boolean, String, and maps for objects.
 */
public class FirebaseDatabase {

    static final String TAG = "FirebaseDatabaseStandIn";
    private static FirebaseDatabase instance;

    /** The tree: LinkedHashMap for objects, Long/Double/Boolean/String for leaves. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
        root = load();
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Not part of the real SDK; for tests: reloads the file and drops every listener, so each test
     * starts from the sample tree.
     */
    public static synchronized void resetForTests() {
        if (instance != null) {
            synchronized (instance) {
                instance.root = load();
                instance.registrations.clear();
            }
        }
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, Paths.split(path));
    }

    // ---- tree access (package-private, used by Query, DatabaseReference) ----

    synchronized Object read(List<String> path) {
        return Values.copy(Paths.find(root, path));
    }

    void write(List<String> path, Object value) {
        Object node = Values.fromJava(value);
        synchronized (this) {
            if (path.isEmpty()) {
                root = node;
            } else {
                if (!(root instanceof Map)) {
                    root = new LinkedHashMap<String, Object>();
                }
                Paths.put(Values.asMap(root), path, 0, node);
            }
            for (Registration registration : new ArrayList<>(registrations)) {
                if (Paths.related(registration.query.path, path)) {
                    deliver(registration);
                }
            }
        }
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    /** Takes the snapshot now and hands it to the listener on the main looper, as the SDK does. */
    private void deliver(Registration registration) {
        Query query = registration.query;
        DataSnapshot snapshot = new DataSnapshot(query.getKeyOf(), read(query.path), query.orderBy);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean active;
            synchronized (FirebaseDatabase.this) {
                active = registration.once || registrations.contains(registration);
            }
            if (active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static Object load() {
        String name = System.getProperty("standin.database.file", "stubs/sample/database.json");
        File file = new File(name);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return fromJson(new JSONObject(text));
        } catch (Exception e) {
            Log.w(TAG, "database file " + file.getAbsolutePath() + " not read; starting empty", e);
            return new LinkedHashMap<String, Object>();
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = fromJson(object.get(key));
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < array.length(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return Values.fromJava(json);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
