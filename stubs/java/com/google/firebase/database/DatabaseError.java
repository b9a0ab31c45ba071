// Stand-in for the cloud database's error type, handed to a listener whose read failed (the in-memory tree never fails one).
package com.google.firebase.database;

/**
 * Empty here; the real class carries a code and a message.
 */
public class DatabaseError {
}
