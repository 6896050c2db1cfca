/*
 * Holds one film entry. Name, image, link, the New, IMAX and ThreeD flags, showtimes and rating
 * are each a String with a plain getter and setter, and no value is checked or converted.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class Cinema {

    /**
     * The flags are strings, not booleans. CustomGridViewCinema treats an exact empty string as
     * "no" for New, IMAX and ThreeD.
     */
    String Name, Image, Link, New, IMAX, ThreeD, ShowTimes, Rating;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getNew() {
        return New;
    }

    public void setNew(String aNew) {
        New = aNew;
    }

    public String getIMAX() {
        return IMAX;
    }

    public void setIMAX(String IMAX) {
        this.IMAX = IMAX;
    }

    public String getThreeD() {
        return ThreeD;
    }

    public void setThreeD(String threeD) {
        ThreeD = threeD;
    }

    public String getShowTimes() {
        return ShowTimes;
    }

    public void setShowTimes(String showTimes) {
        ShowTimes = showTimes;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }
}
