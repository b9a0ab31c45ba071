// Stand-in for the cloud database's value listener: a(a_2) receives the data, a(b) a failed read.
package com.google.firebase.database;

public interface m {

    void a(a_2 snapshot);

    void a(b error);
}
