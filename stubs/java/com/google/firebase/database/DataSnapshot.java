// Stand-in for the cloud database's snapshot: a fixed copy of one node of the tree, with its key.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** null, a leaf value or a TreeMap of child key to node; never changed after construction. */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Whether the node exists. */
    public boolean exists() {
        return value != null;
    }

    /** The node at a relative path ('/' separates keys). */
    public DataSnapshot child(String path) {
        List<String> names = FirebaseDatabase.names(path);
        return new DataSnapshot(names.isEmpty() ? key : names.get(names.size() - 1), FirebaseDatabase.get(value, names));
    }

    /** A Map for an inner node, the leaf value otherwise, null when absent. */
    public Object getValue() {
        return value;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * The value as an object of the type: made with its no-argument constructor, each child put in
     * the declared field of the child's key. Children without such a field are skipped.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return (T) convert(value, type);
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Fields are set directly and mismatched values skipped; the real client maps
                    // through setters or public fields and throws on a type mismatch.
                    Field field = type.getDeclaredField((String) entry.getKey());
                    Object fieldValue = convert(entry.getValue(), field.getType());
                    if (fieldValue != null) {
                        field.setAccessible(true);
                        field.set(object, fieldValue);
                    }
                } catch (ReflectiveOperationException | NumberFormatException e) {
                    // no such field, or a value it cannot hold: skipped
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            // The real client throws DatabaseException here instead.
            throw new IllegalArgumentException("Cannot make a " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value instanceof Map) {
            return null;
        }
        String text = String.valueOf(value);
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        return type.isInstance(value) ? value : null;
    }
}
