/*
 * Reads a column from a Cursor's current row without throwing. A null cursor, a blank column name
 * or an unknown column name gives a default value instead: "" for strings and null for blobs.
 */
package com.obberex.worldcup2018b.database;

import android.database.Cursor;
import android.util.Log;

public class CursorUtils {

    private static String logTag = "CursorParseUtility";

    public static String getString(Cursor dataCursor, String columnName) {
        String columnValue = "";

        if (dataCursor == null || columnName == null || columnName.equalsIgnoreCase("")
                || dataCursor.getColumnIndex(columnName) == -1) {
            Log.d( logTag,"No ColumnName found :" + columnName );
            return columnValue;
        }

        // A SQL NULL value leaves the default "", so callers never get null from getString.
        if (dataCursor.getString(dataCursor.getColumnIndex(columnName)) != null) {
            columnValue = dataCursor.getString(dataCursor.getColumnIndex(columnName));
        }
        return columnValue;
    }

    public static byte[] getBlob(Cursor dataCursor , String columnName) {
        byte[] columnValue = null;

        if (dataCursor == null || columnName == null || columnName.equalsIgnoreCase("")
                || dataCursor.getColumnIndex(columnName) == -1) {
            Log.d( logTag,"No ColumnName found :" + columnName );
            return null;
        }

        if (dataCursor.getColumnIndex(columnName) != -1) {
            columnValue = dataCursor.getBlob(dataCursor.getColumnIndex(columnName));
        }
        return columnValue;
    }

}
