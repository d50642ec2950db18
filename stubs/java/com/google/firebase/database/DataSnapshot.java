package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database DataSnapshot (see FirebaseDatabase): a copy of one
 * node of the JSON tree. Its children come in the query's order (by the ordered-by child, else by
 * key); {@code getValue()} gives Long/Double/Boolean/String/Map/List as the real one does and
 * {@code getValue(Class)} maps the node onto a class.
 */
public class DataSnapshot {

    private final String key;
    private final Object node;
    private final String orderBy;

    DataSnapshot(String key, Object node, String orderBy) {
        this.key = key;
        this.node = node;
        this.orderBy = orderBy;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        List<String> segments = Paths.split(path);
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, Paths.find(node, segments), null);
    }

    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        if (!(node instanceof Map)) {
            return Collections.emptyList();
        }
        Map<String, Object> map = Values.asMap(node);
        List<String> keys = orderBy == null ? Values.sortedKeys(map) : Values.keysOrderedByChild(map, orderBy);
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            children.add(new DataSnapshot(childKey, map.get(childKey), null));
        }
        return children;
    }

    @Nullable
    public Object getValue() {
        return Values.toPlain(node);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(@NonNull Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    @NonNull
    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
