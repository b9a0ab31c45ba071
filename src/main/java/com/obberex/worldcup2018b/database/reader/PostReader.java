/*
 * Builds an Attachment from the current cursor row of a stored post, reading five text columns and
 * one image blob. The pairing follows PostWriter's bind order: post id to id, source to name,
 * message to url, news URL to mimeType, image URL to date, blob to data.
 */
package com.obberex.worldcup2018b.database.reader;

import android.database.Cursor;

import com.obberex.worldcup2018b.config.DatabaseConfig;
import com.obberex.worldcup2018b.database.CursorMapper;
import com.obberex.worldcup2018b.database.CursorUtils;
import com.obberex.worldcup2018b.object.Attachment;

public class PostReader implements CursorMapper{
    @Override
    public Object mapRow(Cursor cursor, int i) {
        return this.readPost(cursor, i);
    }

    public Attachment readPost(Cursor cursor, int i){
        Attachment item = new Attachment();

        item.setId(CursorUtils.getString(cursor, DatabaseConfig.postIdColumn));
        item.setName(CursorUtils.getString(cursor, DatabaseConfig.sourceColumn));
        item.setUrl(CursorUtils.getString(cursor, DatabaseConfig.messageColumn));
        item.setMimeType(CursorUtils.getString(cursor, DatabaseConfig.newsUrlColumn));
        item.setDate(CursorUtils.getString(cursor, DatabaseConfig.imageUrlColumn));
        item.setData(CursorUtils.getBlob(cursor, DatabaseConfig.imageBlobColumn));

        return item;
    }
}
