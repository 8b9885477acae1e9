/*
 * Holds one feed post's text, link and counter fields with accessors that store and return values
 * without checks. The image url list and bitmap list start empty and their getters return the live
 * lists, so adding to what getImages or getBitmaps returns changes the post itself, and a setter
 * replaces the list reference rather than copying it.
 */
package com.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One feed post as the feed list shows it. Passed to the comment screen as "feedModel", so it is
 * Serializable; the picked bitmaps of a post being sent are not serialized. A post without photos
 * has empty lists, which the feed row reads without a null check.
 */
public class FeedNew implements Serializable {

    /**
     * id and userID are ints and start at 0, so an unset post id cannot be told apart from an id
     * of 0.
     */
    private int id;
    private int userID;
    private String userName;
    private String profilePic;
    /**
     * type and source are free text; the class does not tie which of the image or link fields are
     * filled to any type value.
     */
    private String type;
    private String source;
    private String sourceIcon;
    private String comment;
    private String createdDate;
    /**
     * image is a single url kept beside the images list; the two are set independently and neither
     * is derived from the other.
     */
    private String image;
    private String link;
    /**
     * The link metadata, title, description and image are set one by one; nothing fills them from
     * link.
     */
    private String linkMeta;
    private String linkTitle;
    private String linkDesc;
    private String linkImage;
    private String description;
    private String domain;
    private List<String> images = new ArrayList<>();
    /**
     * Because bitmaps is transient, a post read back from serialization gets null here, not an
     * empty list, since field initializers do not run during deserialization.
     */
    private transient List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * likes and comments are plain counters whose setters accept any int, including negatives, so
     * raising or lowering a count is the caller's job.
     */
    private int likes;
    private int comments;
    /**
     * userLike is an int rather than a boolean and starts at 0.
     */
    private int userLike;
    private boolean showProgressBar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkMeta(String linkMeta) {
        this.linkMeta = linkMeta;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getUserLike() {
        return userLike;
    }

    public void setUserLike(int userLike) {
        this.userLike = userLike;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }
}
