/*
 * Plain holder for one banner's image, link and type strings, filled through setters and read by
 * the banner pager. Nothing is checked or defaulted, so a field that is never set reads as null.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class Banners {

    String Image;
    String Link;
    String Type;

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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
