/*
 * A serializable holder for one stadium. Every value comes through the single 18-argument
 * constructor, and only getters follow, with no setters. The two lists are ArrayLists, which are
 * themselves serializable, so a Stadium can be serialized whole. Values can still change through
 * the lists that getInfo and getImageUrls return, because these are the same objects that were
 * passed in.
 */
package com.obberex.worldcup2018b.object;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stadium from the bundled stadium.json. Its pictures live in the assets under stadium/: the
 * card image at stadium/&lt;imagePath&gt;, and matches.jpg and the gallery images in the folder
 * named after the stadium.
 */
public class Stadium implements Serializable {

    private String name;
    /**
     * Stored as passed and not copied, so changes made through getInfo reach this object.
     */
    private ArrayList<String> info;
    private String details;
    private String imagePath;
    private String matches;
    private String city;
    private String cityPopulation;
    /**
     * Capacity, city population and the opening value are kept as text, exactly as given, and are
     * not numbers.
     */
    private String capacity;
    private String location;
    private String didYouKnow;
    private String firstMatches;
    private String legacy;
    /**
     * video and imagesLink are stored, but this class has no getter for either.
     */
    private String video;
    private String status;
    private String imagesLink;
    /**
     * Stored as passed; getImageUrls returns this same list.
     */
    private ArrayList<String> imageUrls;
    private String club;
    private String opened;

    /**
     * Many String parameters sit side by side, so swapping two of them still compiles; callers
     * must follow this order, which is also the order in which the fields are set.
     */
    public Stadium(String name, ArrayList<String> info, String details, String imagePath,
                   String matches, String city, String cityPopulation, String capacity,
                   String location, String didYouKnow, String firstMatches, String legacy,
                   String video, String status, String imagesLink, ArrayList<String> imageUrls,
                   String club, String opened) {
        this.name = name;
        this.info = info;
        this.details = details;
        this.imagePath = imagePath;
        this.matches = matches;
        this.city = city;
        this.cityPopulation = cityPopulation;
        this.capacity = capacity;
        this.location = location;
        this.didYouKnow = didYouKnow;
        this.firstMatches = firstMatches;
        this.legacy = legacy;
        this.video = video;
        this.status = status;
        this.imagesLink = imagesLink;
        this.imageUrls = imageUrls;
        this.club = club;
        this.opened = opened;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getInfo() {
        return info;
    }

    public String getDetails() {
        return details;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The assets folder holding matches.jpg and the gallery: the stadium's name.
     */
    public String getFolderName() {
        // Returns the name unchanged, so the folder must be spelled exactly like the name, with
        // the same spaces and capital letters.
        return name;
    }

    public String getMatches() {
        return matches;
    }

    public String getCity() {
        return city;
    }

    public String getCityPopulation() {
        return cityPopulation;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getLocation() {
        return location;
    }

    public String getDidYouKnow() {
        return didYouKnow;
    }

    public String getFirstMatches() {
        return firstMatches;
    }

    public String getLegacy() {
        return legacy;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getClub() {
        return club;
    }

    public String getOpened() {
        return opened;
    }
}
