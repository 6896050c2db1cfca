/*
 * Holds one offer's fields, all as strings, with no parsing or checks. There are two separate
 * image strings, Image and SmallImage. Number and Discount are strings too, so any arithmetic on
 * them needs parsing first.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

public class Offers {

    String Title;
    String Image;
    String SmallImage;
    /**
     * Kept as a String, so leading zeros and symbols are stored exactly as given.
     */
    String Number;
    String Link;
    String Discount;
    String Details;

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

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }
}
