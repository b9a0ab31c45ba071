/*
 * A plain holder for one standing row, built either empty and filled through setters or all at
 * once through the eleven-argument constructor. Counts such as played, points and goal difference
 * are strings, so they are kept as given and no arithmetic is done here.
 */
package com.obberex.worldcup2018b.object;

/**
 * One row of a group standing: position, played, won, drawn, lost, goal difference and points,
 * with the team's name and flag image url.
 */
public class TeamDetails {

    /**
     * id and code are set only through the constructor, and this class has no getter for either.
     */
    private String id;
    private String name;
    private String code;
    private String image;
    private String position;
    private String played;
    private String win;
    private String draw;
    private String lose;
    /**
     * Kept as text, so a value such as "+3" keeps its sign character.
     */
    private String goalDiff;
    private String point;
    private int nameResId;

    /**
     * Leaves every string field null until the setters fill them.
     */
    public TeamDetails() {
    }

    /**
     * The arguments fill the fields in the order they are declared, from id through point.
     */
    public TeamDetails(String id, String name, String code, String image, String position,
                       String played, String win, String draw, String lose, String goalDiff,
                       String point) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.image = image;
        this.position = position;
        this.played = played;
        this.win = win;
        this.draw = draw;
        this.lose = lose;
        this.goalDiff = goalDiff;
        this.point = point;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getPlayed() {
        return played;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin() {
        return win;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getDraw() {
        return draw;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public String getLose() {
        return lose;
    }

    public void setGoalDiff(String goalDiff) {
        this.goalDiff = goalDiff;
    }

    public String getGoalDiff() {
        return goalDiff;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the image field, set through setImage or the constructor's image argument.
     */
    public String getFlagUrl() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A string resource id of a localized team name; always 0, so the screens show getName.
     */
    public int getNameResId() {
        return nameResId;
    }
}
