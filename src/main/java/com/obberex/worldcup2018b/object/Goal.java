/*
 * A plain holder for one feed item, with a getter and a setter for each field and no checks; every
 * field starts null.
 */
package com.obberex.worldcup2018b.object;

/**
 * One news feed item: title, link, HTML description, publication date and image url.
 */
public class Goal {

    private String title;
    private String link;
    /**
     * Holds the description exactly as set; nothing here strips or escapes its markup.
     */
    private String description;
    /**
     * The date stays a string as set; nothing here parses it.
     */
    private String pubDate;
    /**
     * The image url is a string, not image data.
     */
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
