/*
 * Binds a NotificationSettings object into a prepared SQLite statement, storing each boolean as
 * "1" or "0" so ClubSettingReader can decode it.
 */
package com.obberex.worldcup2018b.database.writer;

import android.database.sqlite.SQLiteStatement;

import com.obberex.worldcup2018b.database.StatementBinder;
import com.obberex.worldcup2018b.object.NotificationSettings;

public class ClubSettingWriter implements StatementBinder {
    /**
     * Unboxing a null Boolean throws NullPointerException, so every flag must be set before
     * binding.
     */
    private String toFlagString(Boolean flag){
        if (flag){
            return "1";
        }else{
            return "0";
        }
    }

    @Override
    public void bind(SQLiteStatement sqLiteStatement, Object object) {
        NotificationSettings item = (NotificationSettings) object;

        sqLiteStatement.bindString(1, item.getTitle());
        sqLiteStatement.bindString(2, toFlagString(item.getNotify()));
        sqLiteStatement.bindString(3, toFlagString(item.getVibrate()));
        sqLiteStatement.bindString(4, toFlagString(item.getSound()));
        sqLiteStatement.bindString(5, toFlagString(item.getAutoPlay()));
        sqLiteStatement.bindString(6, item.getLink());
        sqLiteStatement.bindString(7, item.getSubtitle());
    }
}
