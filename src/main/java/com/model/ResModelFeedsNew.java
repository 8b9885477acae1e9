/*
 * Maps the feed JSON response for Gson. data is an array of posts, each with its author, text,
 * media urls, like and comment counts, and the current user's like and spam flags. A status object
 * carries the code and a message list.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResModelFeedsNew {

    @SerializedName("data")
    public List<DataFeed> data;

    @SerializedName("status")
    public Status status;

    public class DataFeed {
        @SerializedName("id")
        public int id;

        @SerializedName("created")
        public String created;

        /**
         * Media urls arrive as an array of strings. A post without the key keeps null here, not an
         * empty list.
         */
        @SerializedName("media")
        public ArrayList<String> media;

        @SerializedName("profilePicture")
        public String profilePicture;

        @SerializedName("source")
        public String source;

        @SerializedName("userId")
        public int userId;

        @SerializedName("userName")
        public String userName;

        @SerializedName("comments")
        public int comments;

        @SerializedName("likes")
        public int likes;

        @SerializedName("comment")
        public String comment;

        @SerializedName("userAction")
        public UserAction userAction;

        public class UserAction {
            /**
             * Bound to the "like" key. This int reads as 0 when the key is missing, the same as an
             * explicit 0.
             */
            @SerializedName("like")
            public int Userlike;

            @SerializedName("spam")
            public int spam;

        }
    }

    public class Status{
        @SerializedName("code")
        public int code;

        @SerializedName("message")
        public List<MessageError> message;

        public class MessageError {}



    }

}
