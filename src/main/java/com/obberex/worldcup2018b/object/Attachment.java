/*
 * A plain holder of six values, filled either through the full constructor or through the setters;
 * it has no logic and checks nothing, so any field may be null.
 */
package com.obberex.worldcup2018b.object;

/**
 * A stored news post: post id, source, message, news url, image url and the image bytes.
 */
public class Attachment {

    private String id;
    private String name;
    private String url;
    private String mimeType;
    private String date;
    /**
     * The array is kept as passed and not copied, so later changes the caller makes to it show
     * through getData.
     */
    private byte[] data;

    /**
     * Leaves every field null, ready to be filled through the setters.
     */
    public Attachment() {
    }

    /**
     * The arguments go into the fields in the order the fields are declared.
     */
    public Attachment(String id, String name, String url, String mimeType, String date, byte[] data) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.mimeType = mimeType;
        this.date = date;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
