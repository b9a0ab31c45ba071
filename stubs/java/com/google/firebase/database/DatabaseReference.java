// Stand-in for the cloud database's reference: one path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.text.TextUtils;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at a relative path ('/' separates keys). */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, TextUtils.join("/", FirebaseDatabase.names(path + "/" + child)));
    }

    /** A new child with a unique, time-ordered key. */
    public DatabaseReference push() {
        // Keys here are 16 digits, unlike the real 20-character push ids.
        return child(database.newKey());
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Sets the value: String, Number, Boolean, a Map of those, or null to remove. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    public void removeValue() {
        database.set(path, null);
    }

    /** Listens for the value now and after every change at or below this path. */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    /** Reads the value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /** Stops a listener that addValueEventListener added at this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }
}
