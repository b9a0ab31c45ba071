// Stand-in for the cloud database: a working in-memory tree shared by the whole process; listeners
// hear of the data and its changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The tree: null, a leaf value (String, Number, Boolean) or a TreeMap of child key to node. */
    private Object data;
    private final List<DatabaseReference> watchedRefs = new ArrayList<>();
    private final List<ValueEventListener> watchers = new ArrayList<>();
    private long lastPushTime;

    /**
     * Unlike the real one, this needs no initialized FirebaseApp.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A unique key that sorts after every earlier one (microseconds since the epoch, 16 digits). */
    synchronized String newKey() {
        lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
        return String.format(Locale.US, "%016d", lastPushTime);
    }

    /** Sets the node at path (null removes it); parents are made, and emptied ones removed. */
    synchronized void set(String path, Object value) {
        data = put(data, names(path), 0, copy(value));
        for (int i = 0; i < watchers.size(); i++) {
            String watched = watchedRefs.get(i).path;
            // Every overlapping listener hears again even when its data is unchanged; the real
            // client fires only on an actual change.
            if (within(path, watched) || within(watched, path)) {
                deliver(watchedRefs.get(i), watchers.get(i));
            }
        }
    }

    /** Hands the listener the node's data now; when keep, again after every change at or below it. */
    synchronized void listen(DatabaseReference ref, ValueEventListener listener, boolean keep) {
        if (keep) {
            watchedRefs.add(ref);
            watchers.add(listener);
        }
        deliver(ref, listener);
    }

    synchronized void unlisten(DatabaseReference ref, ValueEventListener listener) {
        for (int i = watchers.size() - 1; i >= 0; i--) {
            if (watchers.get(i) == listener && watchedRefs.get(i).path.equals(ref.path)) {
                watchers.remove(i);
                watchedRefs.remove(i);
            }
        }
    }

    private void deliver(DatabaseReference ref, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(ref.getKey(), copy(get(data, names(ref.path))));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private static boolean within(String inner, String outer) {
        return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
    }

    /** The non-empty segments of a '/'-separated path. */
    static List<String> names(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    static Object get(Object node, List<String> names) {
        for (String name : names) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> names, int i, Object value) {
        if (i == names.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(names.get(i)), names, i + 1, value);
        if (child == null) {
            map.remove(names.get(i));
        } else {
            map.put(names.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy with maps as TreeMaps keyed by text; a map with no values counts as no value. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
