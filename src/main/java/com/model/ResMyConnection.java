/*
 * Maps the user response, which carries three independent parts under data: basic_info with linked
 * account ids, the friends list at connections.friends.detail, and the privateNotesUser list.
 * Which parts are filled depends on the query, so any of them may be null after parsing, and
 * readers null-check each level before use. Gson fills fields through the @SerializedName keys and
 * leaves absent keys null, or 0 for ints.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson target for the user's connections and private notes, GET /index.php/v2/get?type=user&id=...
 * (connect=friends, isPrivate=1 for the notes). The private notes list is handed on as the
 * Serializable "connection_notes" extra, so PrivateNotes is Serializable.
 */
public class ResMyConnection {

    @SerializedName("data")
    public Data data;

    public class Data {

        /**
         * "true" when the request succeeded.
         */
        @SerializedName("status")
        public String status;

        @SerializedName("basic_info")
        public BasicInfo basic_info;

        @SerializedName("connections")
        public Connection connections;

        /**
         * Each note entry repeats the contact's own details next to its notes, so a note can be
         * shown without looking the contact up in the friends list.
         */
        @SerializedName("privateNotesUser")
        public List<PrivateNotes> privateNotesUser;

        public class BasicInfo {

            @SerializedName("facebookid")
            public String facebookid;

            @SerializedName("linkedinid")
            public String linkedinid;

            @SerializedName("numberValid")
            public String numberValid;

        }

        public class Connection {

            @SerializedName("friends")
            public Friends friends;

            public class Friends {

                @SerializedName("detail")
                public List<Detail> detail;

                /**
                 * Friend entries use the keys city, email, profile_picture and connect_id, where
                 * PrivateNotes uses cityName, emailId, profilePicture and connectionId. Copying
                 * one list into the other's shape therefore means mapping each field by hand.
                 */
                public class Detail {

                    @SerializedName("id")
                    public String id;

                    @SerializedName("connect_id")
                    public String connect_id;

                    @SerializedName("name")
                    public String name;

                    @SerializedName("title")
                    public String title;

                    @SerializedName("designation")
                    public String designation;

                    @SerializedName("company")
                    public String company;

                    @SerializedName("city")
                    public String city;

                    @SerializedName("country")
                    public String country;

                    @SerializedName("email")
                    public String email;

                    @SerializedName("phone")
                    public String phone;

                    @SerializedName("profile_picture")
                    public String profile_picture;

                    @SerializedName("last_message")
                    public String last_message;

                    @SerializedName("last_message_date")
                    public String last_message_date;

                    /**
                     * Kept as a String; showing it as a count means parsing it, and a missing key
                     * leaves it null.
                     */
                    @SerializedName("unseen_message")
                    public String unseen_message;

                    /**
                     * 1 for the organiser's support contact.
                     */
                    @SerializedName("isOrganiser")
                    public int isOrganiser;

                }
            }
        }

        /**
         * Every field is a String or a List of Strings, and Gson builds the list as an ArrayList,
         * so Java serialization of a note needs no further Serializable types.
         */
        public class PrivateNotes implements Serializable {

            @SerializedName("id")
            public String id;

            @SerializedName("connectionId")
            public String connectionId;

            @SerializedName("name")
            public String name;

            @SerializedName("title")
            public String title;

            @SerializedName("designation")
            public String designation;

            @SerializedName("company")
            public String company;

            @SerializedName("cityName")
            public String cityName;

            @SerializedName("countryName")
            public String countryName;

            @SerializedName("emailId")
            public String emailId;

            @SerializedName("phone")
            public String phone;

            @SerializedName("profilePicture")
            public String profilePicture;

            /**
             * One string per note about this contact; a missing key leaves this null rather than
             * an empty list.
             */
            @SerializedName("notes")
            public List<String> notes;

        }
    }
}
