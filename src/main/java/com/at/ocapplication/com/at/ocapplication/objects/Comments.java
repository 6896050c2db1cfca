/*
 * Holds one comment's author name, image and text. It is Serializable so that a post's comment
 * list can be serialized together with its Posts object. Every field is null until it is set.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

import java.io.Serializable;

public class Comments implements Serializable {

    String Name;
    String Image;
    String Comment;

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

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }
}
