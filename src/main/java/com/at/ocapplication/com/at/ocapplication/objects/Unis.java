/*
 * Holds one university's name, image and link as strings, with plain getters and setters. Nothing
 * is checked, and fields that are never set read as null.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class Unis {

    String Name;
    String Image;
    String Link;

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
}
