package com.obberex.worldcup2018b.object;

import java.io.Serializable;

/**
 * A team: id, name, flag image url and FIFA code.
 */
public class Team implements Serializable {

    /**
     * Serializable, so a Team can travel inside a Bracket or a Highlight.
     */
    private String id;
    private String name;
    private String image;
    /**
     * The FIFA code text, held alongside the name.
     */
    private String fifaCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The flag image url.
     */
    public String getFlag() {
        return image;
    }

    /**
     * Only setters fill a Team. A field that is never set stays null.
     */
    public void setFifaCode(String fifaCode) {
        this.fifaCode = fifaCode;
    }

    /**
     * The FIFA code text, e.g. "RUS".
     */
    public String getFifaCode() {
        return fifaCode;
    }
}
