/*
 * A serializable group holder: an id, a name and four separately named team slots, each set and
 * read on its own.
 */
package com.obberex.worldcup2018b.object;

import java.io.Serializable;

/**
 * A group: its id (used in the standing and group-match requests), its name and up to four teams.
 */
public class Bracket implements Serializable {

    private String id;
    private String name;
    /**
     * The slots are separate fields rather than a list; a slot never set stays null, and its
     * getter returns null.
     */
    private Team team1;
    private Team team2;
    private Team team3;
    private Team team4;

    /**
     * The id is kept as text, exactly as set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTeam1(Team team1) {
        this.team1 = team1;
    }

    /**
     * The setter and getter names differ: setTeam1 pairs with getTeamOne, setTeam2 with
     * getTeamTwo, and so on through team4.
     */
    public Team getTeamOne() {
        return team1;
    }

    public void setTeam2(Team team2) {
        this.team2 = team2;
    }

    public Team getTeamTwo() {
        return team2;
    }

    public void setTeam3(Team team3) {
        this.team3 = team3;
    }

    public Team getTeamThree() {
        return team3;
    }

    public void setTeam4(Team team4) {
        this.team4 = team4;
    }

    public Team getTeamFour() {
        return team4;
    }
}
