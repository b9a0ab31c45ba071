/*
 * A plain holder for one alarm row, with a no-argument constructor and a full one, and a getter
 * and setter for each field. The boolean getters use a get prefix rather than is. Nothing is
 * checked here: strings may be null or empty, and any combination of flags is accepted.
 */
package com.obberex.worldcup2018b.object;

/**
 * A match alarm: title holds the match id, subtitle the match title, link the kick-off time, and
 * the four flags the on-time, 30, 60 and 120 minute reminders.
 */
public class NotificationSettings {

    /**
     * The three strings are stored as given, with no parsing of the time held in link.
     */
    private String title;
    private String subtitle;
    private String link;
    /**
     * Through the no-argument constructor all four flags start false, so no reminder is on until a
     * setter turns it on.
     */
    private boolean notify;
    private boolean vibrate;
    private boolean sound;
    private boolean autoPlay;

    public NotificationSettings() {
    }

    /**
     * The arguments fill the fields in declaration order: title, subtitle and link, then notify,
     * vibrate, sound and autoPlay.
     */
    public NotificationSettings(String title, String subtitle, String link, boolean notify,
                                boolean vibrate, boolean sound, boolean autoPlay) {
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.notify = notify;
        this.vibrate = vibrate;
        this.sound = sound;
        this.autoPlay = autoPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean getNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean getSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
