package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the Firebase Realtime Database stand-in: paths in the JSON tree ("a/b/c"). */
final class Paths {

    private Paths() {
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** The node at {@code path} below {@code node}, or null. */
    static Object find(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** Puts {@code value} at {@code path} below {@code map}; null removes, empty parents go too. */
    static void put(Map<String, Object> map, List<String> path, int index, Object value) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
            return;
        }
        Object child = map.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new LinkedHashMap<String, Object>();
            map.put(key, child);
        }
        Map<String, Object> childMap = Values.asMap(child);
        put(childMap, path, index + 1, value);
        if (childMap.isEmpty()) {
            map.remove(key);
        }
    }

    /** True when one path lies at or below the other (a write there changes what a listener sees). */
    static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }
}
