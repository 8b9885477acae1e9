package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the comments of a feed post, GET /index.php/v1/event/feedResponse?feedId=..&type=comment,
 * read by CommentBox. FeedsAdapter only creates an empty one.
 */
public class ResFeedComment {

    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public List<Data> data;

    public class Status {
        @SerializedName("code")
        public int code;
    }

    /**
     * One comment. id and userId are ints here, unlike the String ids elsewhere, so a non-numeric
     * value makes Gson fail the whole parse.
     */
    public class Data {
        @SerializedName("id")
        public int id;

        @SerializedName("userId")
        public int userId;

        @SerializedName("userName")
        public String userName;

        @SerializedName("profilePicture")
        public String profilePicture;

        @SerializedName("comment")
        public String comment;

        /**
         * Kept as the server's text; nothing here parses it as a date.
         */
        @SerializedName("created")
        public String created;
    }
}
