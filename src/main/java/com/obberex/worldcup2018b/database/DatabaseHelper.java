/*
 * Wraps SQLiteOpenHelper for the repository. onCreate builds the alarms, teams and news tables
 * from the DatabaseConfig names. Each helper method gets a database, runs one query or statement,
 * and ends in a finally block. select maps cursor rows through a CursorMapper, insert binds an
 * entity into a compiled statement through a StatementBinder, execute runs plain SQL with optional
 * bind args, and selectNews reads a single post with PostReader. insert and execute report an
 * SQLException as false instead of throwing it.
 */
package com.obberex.worldcup2018b.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.obberex.worldcup2018b.config.DatabaseConfig;
import com.obberex.worldcup2018b.database.reader.PostReader;
import com.obberex.worldcup2018b.object.Attachment;

import java.util.ArrayList;

/**
 * Opens the app database and runs the repository's SQL, closing it after each call. match_id,
 * team_id and post_id are unique, so INSERT OR REPLACE replaces the row with the same key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Both the name and the version come from DatabaseConfig; a higher version calls
        // onUpgrade, which has an empty body, so an existing database keeps the tables it already
        // has.
        super(context, new DatabaseConfig().getDatabaseName(), null, new DatabaseConfig().getVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every alarm column is TEXT, the reminder flags and the time included, so callers write
        // and read them as strings.
        db.execSQL("CREATE TABLE " + DatabaseConfig.alarmsTable + " ("
                + DatabaseConfig.matchIdColumn + " TEXT UNIQUE, "
                + DatabaseConfig.matchTitleColumn + " TEXT, "
                + DatabaseConfig.onTimeColumn + " TEXT, "
                + DatabaseConfig.before30MinColumn + " TEXT, "
                + DatabaseConfig.before60MinColumn + " TEXT, "
                + DatabaseConfig.before120MinColumn + " TEXT, "
                + DatabaseConfig.timeColumn + " TEXT)");
        // Teams hold only an id, a name, a FIFA code and a flag link; the flag is stored as its
        // link, not as image bytes.
        db.execSQL("CREATE TABLE " + DatabaseConfig.teamsTable + " ("
                + DatabaseConfig.teamIdColumn + " TEXT UNIQUE, "
                + DatabaseConfig.nameColumn + " TEXT, "
                + DatabaseConfig.fifaCodeColumn + " TEXT, "
                + DatabaseConfig.flagImageLinkColumn + " TEXT)");
        // post_id is numeric, so ORDER BY post_id compares numbers rather than text.
        db.execSQL("CREATE TABLE " + DatabaseConfig.newsTable + " ("
                + DatabaseConfig.idColumn + " INTEGER PRIMARY KEY, "
                + DatabaseConfig.postIdColumn + " INTEGER UNIQUE, "
                + DatabaseConfig.sourceColumn + " TEXT, "
                + DatabaseConfig.messageColumn + " TEXT, "
                + DatabaseConfig.newsUrlColumn + " TEXT, "
                + DatabaseConfig.imageUrlColumn + " TEXT, "
                + DatabaseConfig.imageBlobColumn + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps every row of "SELECT columns FROM table [WHERE where]"; an empty where selects all.
     */
    @SuppressWarnings("unchecked")
    public <E> ArrayList<E> select(String table, String columns, String where, CursorMapper mapper) {
        // Rows are returned in cursor order; a query that matches nothing returns an empty list,
        // not null.
        ArrayList<E> rows = new ArrayList<E>();
        // For example, select(t, "*", "") builds "SELECT * FROM t", and a where of "x = 1" appends
        // " WHERE x = 1". A null where throws on isEmpty, so callers pass "" to select everything.
        String sql = "SELECT " + columns + " FROM " + table + (where.isEmpty() ? "" : " WHERE " + where);
        // No selection args are passed, so any values must already be written into columns and
        // where.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // The mapper also receives the row's position; the unchecked cast relies on it to
                // return an E.
                rows.add((E) mapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            // The cursor is closed before the helper, and both run even when mapping throws.
            cursor.close();
            close();
        }
        return rows;
    }

    public boolean insert(String sql, Object entity, StatementBinder binder) {
        SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
        try {
            binder.bind(statement, entity);
            // executeInsert returns the new rowid, or -1 when no row was inserted, so true means a
            // row was written.
            return statement.executeInsert() != -1;
        } catch (SQLException e) {
            // Only SQLException is caught; any other exception from bind still closes the
            // statement and the helper but reaches the caller.
            e.printStackTrace();
            return false;
        } finally {
            statement.close();
            close();
        }
    }

    public boolean execute(String sql, Object[] args) {
        try {
            // A null args runs the SQL on its own, because the execSQL overload that takes an
            // array expects bind values.
            if (args == null) {
                getWritableDatabase().execSQL(sql);
            } else {
                getWritableDatabase().execSQL(sql, args);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            close();
        }
    }

    /**
     * The first row of the query as a post, or null when there is none.
     */
    public Attachment selectNews(String sql) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            // Only the first row is read and later rows are ignored; PostReader is handed position
            // 0 with it.
            return cursor.moveToFirst() ? new PostReader().readPost(cursor, 0) : null;
        } finally {
            cursor.close();
            close();
        }
    }
}
