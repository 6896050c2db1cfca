/*
 * Holds one event's text fields and an integer type. Each is set and read on its own, with no
 * checks. Every string starts as null and Type starts at 0 until a setter runs, so readers must
 * allow for both.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class Events {

    String Title;
    String Image;
    String Link;
    String Time;
    String Location;
    String Details;
    /**
     * Unlike the other fields this is an int, so when unset it reads as 0 rather than null.
     */
    int Type;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
