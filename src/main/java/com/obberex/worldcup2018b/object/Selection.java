package com.obberex.worldcup2018b.object;

/**
 * A team in the settings list and whether the user follows it.
 */
public class Selection {

    private Team team;
    /**
     * false until set. It changes as the team is checked or unchecked in the settings list.
     */
    private boolean selected;

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
