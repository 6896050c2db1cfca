/*
 * Holds one news item's title, image, details and integer type, with plain getters and setters.
 * Type reads as 0 until it is set, and the strings read as null.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class News {

    String Title;
    String Image;
    String Details;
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
