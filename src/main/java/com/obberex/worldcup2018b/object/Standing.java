package com.obberex.worldcup2018b.object;

/**
 * A navigation drawer row: an icon resource id and a title.
 */
public class Standing {

    private int iconRes;
    private String name;

    /**
     * iconRes is a drawable resource id.
     */
    public Standing(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    /**
     * Returns the icon resource id passed to the constructor.
     */
    public int getRank() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
