/*
 * A plain holder for a knockout match's status, scores and flags, whose score getters are named
 * differently from the fields they return.
 */
package com.obberex.worldcup2018b.object;

/**
 * A knockout match: status, the two scores and the two flag images.
 */
public class Fixture {

    /**
     * Scores are kept as text, exactly as set, so they may hold any string.
     */
    private String homeScore;
    private String awayScore;
    private String homeImage;
    private String awayImage;
    private String status;
    /**
     * Set through setHomeFlagId and setAwayFlagId; the class has no getter for them.
     */
    private int homeFlagId;
    private int awayFlagId;

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    /**
     * Returns the value passed to setHomeScore.
     */
    public String getKickoff() {
        return homeScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    /**
     * Returns the value passed to setAwayScore.
     */
    public String getReferee() {
        return awayScore;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setAwayImage(String awayImage) {
        this.awayImage = awayImage;
    }

    public String getAwayImage() {
        return awayImage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setHomeFlagId(int homeFlagId) {
        this.homeFlagId = homeFlagId;
    }

    public void setAwayFlagId(int awayFlagId) {
        this.awayFlagId = awayFlagId;
    }
}
