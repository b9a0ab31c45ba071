/*
 * A serializable plain holder for one match, with a getter and a setter for each field except the
 * two name resource ids, which have getters only. Time, scores and minute are kept as text,
 * exactly as set. The team ids, names and flag links come in pairs, one for each side. Every field
 * is a String or an int, so default serialization covers them all.
 */
package com.obberex.worldcup2018b.object;

import java.io.Serializable;

/**
 * One match as the server sends it. idTeam1Name and idTeam2Name are string resource ids of a
 * localized team name; 0 means none, and the screens then show team1 and team2.
 */
public class Match implements Serializable {

    private String id;
    private String time;
    private String status;
    private String stadium;
    /**
     * Scores are strings, so an unplayed match may hold an empty or null score instead of a
     * number.
     */
    private String score1;
    private String score2;
    /**
     * The two team ids, stored as text for side A and side B.
     */
    private String idTeamA;
    private String idTeamB;
    private String team1;
    private String team2;
    /**
     * The minute is text as set; nothing here checks that it is numeric.
     */
    private String minute;
    /**
     * Flag image links for the two sides, kept as url strings.
     */
    private String linkFlag1;
    private String linkFlag2;
    /**
     * Neither id has a setter, and nothing in this class assigns them, so within this class they
     * keep the int default 0.
     */
    private int idTeam1Name;
    private int idTeam2Name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getIdTeamA() {
        return idTeamA;
    }

    public void setIdTeamA(String idTeamA) {
        this.idTeamA = idTeamA;
    }

    public String getIdTeamB() {
        return idTeamB;
    }

    public void setIdTeamB(String idTeamB) {
        this.idTeamB = idTeamB;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getLinkFlag1() {
        return linkFlag1;
    }

    public void setLinkFlag1(String linkFlag1) {
        this.linkFlag1 = linkFlag1;
    }

    public String getLinkFlag2() {
        return linkFlag2;
    }

    public void setLinkFlag2(String linkFlag2) {
        this.linkFlag2 = linkFlag2;
    }

    public int getIdTeam1Name() {
        return idTeam1Name;
    }

    public int getIdTeam2Name() {
        return idTeam2Name;
    }
}
