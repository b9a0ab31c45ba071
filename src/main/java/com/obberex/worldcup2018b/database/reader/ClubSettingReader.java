/*
 * Maps one cursor row of stored club settings into a NotificationSettings object, turning the
 * "1"/"0" text columns back into booleans, which reverses the encoding ClubSettingWriter binds.
 * The pairing is fixed: match id fills title, match title fills subtitle, time fills link, and the
 * on-time, 30-, 60- and 120-minute columns fill notify, vibrate, sound and autoPlay.
 */
package com.obberex.worldcup2018b.database.reader;

import android.database.Cursor;

import com.obberex.worldcup2018b.config.DatabaseConfig;
import com.obberex.worldcup2018b.database.CursorMapper;
import com.obberex.worldcup2018b.database.CursorUtils;
import com.obberex.worldcup2018b.object.NotificationSettings;

public class ClubSettingReader implements CursorMapper{
    /**
     * Only the exact string "1" gives true, and any other text gives false; flag must not be null,
     * because equals is called on it.
     */
    private boolean parseFlag(String flag){
        if (flag.equals("1")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public Object mapRow(Cursor cursor, int i) {
        return this.readClubSetting(cursor, i);
    }

    public NotificationSettings readClubSetting(Cursor cursor, int i){
        NotificationSettings item = new NotificationSettings();

        item.setTitle(CursorUtils.getString(cursor, DatabaseConfig.matchIdColumn));
        item.setSubtitle(CursorUtils.getString(cursor, DatabaseConfig.matchTitleColumn));
        item.setLink(CursorUtils.getString(cursor, DatabaseConfig.timeColumn));
        item.setNotify(parseFlag(CursorUtils.getString(cursor, DatabaseConfig.onTimeColumn)));
        item.setVibrate(parseFlag(CursorUtils.getString(cursor, DatabaseConfig.before30MinColumn)));
        item.setSound(parseFlag(CursorUtils.getString(cursor, DatabaseConfig.before60MinColumn)));
        item.setAutoPlay(parseFlag(CursorUtils.getString(cursor, DatabaseConfig.before120MinColumn)));

        return item;
    }
}
