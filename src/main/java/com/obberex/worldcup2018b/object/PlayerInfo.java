/*
 * A plain holder for one lineup entry, filled field by field; matchId and number have setters
 * only.
 */
package com.obberex.worldcup2018b.object;

/**
 * One lineup entry: the player's team id, name, position, shirt number and match id.
 */
public class PlayerInfo {

    private String matchId;
    private String clubId;
    private String name;
    private String position;
    /**
     * The shirt number is kept as text.
     */
    private String number;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * The team id is text, exactly as set.
     */
    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
