/*
 * Binds an Attachment into a prepared SQLite statement: five string fields, then the blob at index
 * 6, in the field order PostReader reads back.
 */
package com.obberex.worldcup2018b.database.writer;

import android.database.sqlite.SQLiteStatement;

import com.obberex.worldcup2018b.database.StatementBinder;
import com.obberex.worldcup2018b.object.Attachment;

public class PostWriter implements StatementBinder {

    @Override
    public void bind(SQLiteStatement sqLiteStatement, Object object) {
        Attachment item = (Attachment) object;

        sqLiteStatement.bindString(1, item.getId());
        sqLiteStatement.bindString(2, item.getName());
        sqLiteStatement.bindString(3, item.getUrl());
        sqLiteStatement.bindString(4, item.getMimeType());
        sqLiteStatement.bindString(5, item.getDate());
        sqLiteStatement.bindBlob(6, item.getData());
    }
}
