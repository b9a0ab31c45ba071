// Stand-in for the cloud database's reference: one path in the in-memory tree of f.
package com.google.firebase.database;

import android.text.TextUtils;

public class d {
    private final f database;
    final String path;

    d(f database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at a relative path ('/' separates keys). */
    public d a(String child) {
        return new d(database, TextUtils.join("/", f.names(path + "/" + child)));
    }

    /** A new child with a unique, time-ordered key. */
    public d a() {
        return a(database.newKey());
    }

    /** The last key of the path; null for the root. */
    public String d() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Sets the value: String, Number, Boolean, a Map of those, or null to remove. */
    public void a(Object value) {
        database.set(path, value);
    }

    public void b() {
        database.set(path, null);
    }

    /** Listens for the value now and after every change at or below this path. */
    public void a(m listener) {
        database.listen(this, listener, true);
    }

    /** Reads the value once. */
    public void b(m listener) {
        database.listen(this, listener, false);
    }

    /** Stops a listener that a(m) added at this path. */
    public void c(m listener) {
        database.unlisten(this, listener);
    }
}
