/*
 * Maps the cursor's current row, given its row number, to one object.
 */
package com.obberex.worldcup2018b.database;

import android.database.Cursor;

public interface CursorMapper<E> {

    E mapRow(Cursor cursor, int rowNumber);

}
