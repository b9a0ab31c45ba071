// Stand-in for the cloud database's value listener: onDataChange receives the data, onCancelled a failed read.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
