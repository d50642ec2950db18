package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Firebase Realtime Database stand-in: the values of the tree. Turns written Java
 * values into tree nodes, gives nodes back as the real {@code DataSnapshot.getValue()} does (Long,
 * Double, Boolean, String, Map, List) and maps them onto classes for {@code getValue(Class)}:
 * primitives and their boxes, String, Map, List, enums, and model classes with a no-argument
 * constructor, filled through setters or fields named like the keys (other keys are ignored).
 */
final class Values {

    private Values() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    /** A written value as a tree node: whole numbers become Long, lists become "0","1".. maps. */
    static Object fromJava(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // Writes are stored and read back as they would be on the server here, but without the
            // SDK's rejection of NaN; a NaN double fails the whole-number test and is kept as a
            // Double.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e18) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection || value instanceof Object[]) {
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            int i = 0;
            for (Object item : items) {
                putChild(map, String.valueOf(i++), item);
            }
        } else {
            // Every non-static, non-transient field is written, private ones included through
            // setAccessible, unlike the real SDK, which reads public getters and public fields and
            // honours its own annotations; these are ignored here.
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || map.containsKey(field.getName())) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        putChild(map, field.getName(), field.get(value));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        throw new DatabaseException("Could not serialize " + value.getClass().getName() + "." + field.getName(), e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object node = fromJava(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : asMap(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** The node as {@code DataSnapshot.getValue()} gives it; maps with array-like keys become lists. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = asMap(node);
        int max = -1;
        boolean arrayLike = true;
        for (String key : map.keySet()) {
            Integer index = intKey(key);
            if (index == null || index < 0) {
                arrayLike = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (arrayLike && max >= 0 && map.size() * 2 > max + 1) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(toPlain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> plain = new LinkedHashMap<>();
        for (String key : sortedKeys(map)) {
            plain.put(key, toPlain(map.get(key)));
        }
        return plain;
    }

    // ---- ordering, as the real database orders children ----

    static Integer intKey(String key) {
        try {
            if (key.equals(String.valueOf(Integer.parseInt(key)))) {
                return Integer.parseInt(key);
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }

    /** Keys that are 32-bit integers first, numerically; then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    static List<String> sortedKeys(Map<String, Object> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        keys.sort(KEY_ORDER);
        return keys;
    }

    /** Children ordered by the value at {@code childPath}: missing, false, true, numbers, strings, objects; ties by key. */
    static List<String> keysOrderedByChild(Map<String, Object> map, String childPath) {
        List<String> path = Paths.split(childPath);
        List<String> keys = sortedKeys(map);
        keys.sort((a, b) -> compareValues(Paths.find(map.get(a), path), Paths.find(map.get(b), path)));
        return keys;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    // ---- getValue(Class) ----

    static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(node);
        }
        if (raw == String.class) {
            if (node instanceof String) return node;
            throw failed(node, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node instanceof Boolean) return node;
            throw failed(node, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            return convertNumber(node, raw);
        }
        if (raw.isEnum()) {
            if (node instanceof String) {
                for (Object constant : raw.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(node)) return constant;
                }
            }
            throw failed(node, raw);
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(node instanceof Map)) throw failed(node, raw);
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new LinkedHashMap<>();
            for (String key : sortedKeys(asMap(node))) {
                result.put(key, convert(asMap(node).get(key), valueType));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Object plain = toPlain(node);
            if (!(plain instanceof List)) throw failed(node, raw);
            Type itemType = typeArgument(type, 0);
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) plain) {
                result.add(convert(Values.fromJava(item), itemType));
            }
            return result;
        }
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + node.getClass().getName() + " to type " + raw.getName());
        }
        return toBean(asMap(node), raw);
    }

    private static Object convertNumber(Object node, Class<?> raw) {
        if (!(node instanceof Number)) throw failed(node, raw);
        Number n = (Number) node;
        if (raw == Double.class || raw == double.class) return n.doubleValue();
        if (raw == Float.class || raw == float.class) return n.floatValue();
        if (!(n instanceof Long)) throw failed(node, raw);
        long l = n.longValue();
        if (raw == Long.class || raw == long.class) return l;
        if ((raw == Integer.class || raw == int.class) && l == (int) l) return (int) l;
        if ((raw == Short.class || raw == short.class) && l == (short) l) return (short) l;
        if ((raw == Byte.class || raw == byte.class) && l == (byte) l) return (byte) l;
        throw failed(node, raw);
    }

    private static Object toBean(Map<String, Object> map, Class<?> raw) {
        Object bean;
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + raw.getName() + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            try {
                Method setter = findSetter(raw, key);
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // Falls back to any non-static, non-transient field of the class or its
                // superclasses, private ones included, unlike the real SDK, which fills only
                // public setters and public fields.
                Field field = findField(raw, key);
                if (field != null) {
                    Object value = convert(entry.getValue(), field.getGenericType());
                    field.setAccessible(true);
                    field.set(bean, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not set " + key + " on " + raw.getName(), e);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> raw, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : raw.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static Field findField(Class<?> raw, String key) {
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    private static DatabaseException failed(Object node, Class<?> raw) {
        return new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + raw.getSimpleName());
    }
}
