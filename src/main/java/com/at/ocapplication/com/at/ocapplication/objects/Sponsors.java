/*
 * Holds one sponsor's image and link strings with plain getters and setters. Both stay null until
 * set.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class Sponsors {

    String Image;
    String Link;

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
}
