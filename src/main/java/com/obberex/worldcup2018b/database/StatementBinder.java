/*
 * Fills a prepared SQLite statement's placeholders from one entity object.
 */
package com.obberex.worldcup2018b.database;

import android.database.sqlite.SQLiteStatement;

public interface StatementBinder {

    void bind(SQLiteStatement statement, Object entity);
}
