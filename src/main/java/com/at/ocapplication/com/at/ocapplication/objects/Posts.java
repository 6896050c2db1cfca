/*
 * Holds one post for the posts board: the author, date, text, two images, three counts, the post
 * id, two boolean flags (Like and Dislike) and the comment list. It is Serializable, and so is
 * Comments, so a whole post with its comments can be put into an intent or a bundle. The counts
 * and the flags are separate plain values. Setting Like does not change Likes, so callers must
 * update both.
 */
package com.at.ocapplication.com.at.ocapplication.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Posts implements Serializable {

    String ProfileImage;
    String DescriptionImage;
    String Username;
    String Date;
    String Description;
    int Likes;
    int Dislikes;
    int Comments;
    int PostId;
    /**
     * Like and Dislike are set independently of each other.
     */
    boolean Like;
    boolean Dislike;
    /**
     * Its element type must stay Serializable, or serializing a post that has comments would throw
     * NotSerializableException.
     */
    ArrayList<Comments> CommentsArrayList;

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getDescriptionImage() {
        return DescriptionImage;
    }

    public void setDescriptionImage(String descriptionImage) {
        DescriptionImage = descriptionImage;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int likes) {
        Likes = likes;
    }

    public int getDislikes() {
        return Dislikes;
    }

    public void setDislikes(int dislikes) {
        Dislikes = dislikes;
    }

    public int getComments() {
        return Comments;
    }

    public void setComments(int comments) {
        Comments = comments;
    }

    public int getPostId() {
        return PostId;
    }

    public void setPostId(int postId) {
        PostId = postId;
    }

    public boolean getLike() {
        return Like;
    }

    public void setLike(boolean like) {
        Like = like;
    }

    public boolean getDislike() {
        return Dislike;
    }

    public void setDislike(boolean dislike) {
        Dislike = dislike;
    }

    /**
     * Returns the stored list itself, not a copy, so any change made through it shows up in this
     * post.
     */
    public ArrayList<Comments> getCommentsArrayList() {
        return CommentsArrayList;
    }

    public void setCommentsArrayList(ArrayList<Comments> commentsArrayList) {
        CommentsArrayList = commentsArrayList;
    }
}
