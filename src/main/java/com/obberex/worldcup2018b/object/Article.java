package com.obberex.worldcup2018b.object;

/**
 * One match event from the timeline: the team id, the minute, the player and the event type.
 */
public class Article {

    private String clubId;
    /**
     * The minute is kept as text, exactly as received.
     */
    private String minute;
    private String player;
    /**
     * An event type code. It is 0 until set.
     */
    private int type;

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute() {
        return minute;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getPlayer() {
        return player;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
