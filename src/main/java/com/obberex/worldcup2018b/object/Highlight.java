/*
 * A plain holder for one scorer row, filled field by field through setters.
 */
package com.obberex.worldcup2018b.object;

/**
 * A top scorer row: player, goal count, team and the rank assigned on screen.
 */
public class Highlight {

    /**
     * Settable only; no getter in this class returns it.
     */
    private int id;
    private String player;
    /**
     * The goal count is kept as text.
     */
    private String goal;
    private Team team;
    /**
     * An int that stays 0 until setDuration runs.
     */
    private int duration;

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getPlayer() {
        return player;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal() {
        return goal;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
