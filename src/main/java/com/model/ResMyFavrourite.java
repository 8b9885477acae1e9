/*
 * Maps the bookmarks JSON response for Gson: a status and a data object holding three arrays,
 * speakers, agenda and exhibitors. Each entry carries a bookmarkId alongside the item's own id.
 * Every value, ids included, is bound as a String, and absent keys leave fields null. Each item
 * type declares its own inner Location class, so the location shapes are separate types even where
 * their keys match.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResMyFavrourite {

    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public Data data;

    public class Status {

        /**
         * code is a String here, whereas the event-detail and feed responses bind it as an int, so
         * this one must be compared as text.
         */
        @SerializedName("code")
        public String code;

    }

    public class Data {

        @SerializedName("speakers")
        public List<SpeakersFav> speakers;

        @SerializedName("agenda")
        public List<AgendaFav> agenda;

        @SerializedName("exhibitors")
        public List<ExhibitorsFav> exhibitors;

        public class SpeakersFav {

            @SerializedName("bookmarkId")
            public String bookmarkId;

            @SerializedName("profilePicture")
            public String profilePicture;

            @SerializedName("title")
            public String title;

            @SerializedName("id")
            public String id;

            @SerializedName("facebookProfile")
            public String facebookProfile;

            @SerializedName("location")
            public Location location;

            @SerializedName("linkedinProfile")
            public String linkedinProfile;

            @SerializedName("about")
            public String about;

            @SerializedName("name")
            public String name;

            /**
             * isSpeaker is a string, so checks must compare its text rather than treat it as a
             * boolean.
             */
            @SerializedName("isSpeaker")
            public String isSpeaker;

            public class Location {

                /**
                 * The field is spelled countryNmae but bound to the "countryName" key, so parsing
                 * works. Code that reads it must use the field's spelling.
                 */
                @SerializedName("countryName")
                public String countryNmae;

                @SerializedName("cityName")
                public String cityName;

            }

        }

        public class AgendaFav {

            @SerializedName("bookmarkId")
            public String bookmarkId;

            /**
             * Bound to the "delegate" key under the Java name deligate.
             */
            @SerializedName("delegate")
            public List<Deligate> deligate;

            @SerializedName("hall")
            public String hall;

            @SerializedName("endTime")
            public String endTime;

            @SerializedName("type")
            public String type;

            @SerializedName("days")
            public String days;

            @SerializedName("description")
            public String description;

            @SerializedName("id")
            public String id;

            @SerializedName("title")
            public String title;

            @SerializedName("startTime")
            public String startTime;

            @SerializedName("color")
            public String color;

            /**
             * setBefore and alertTime are strings taken as sent, with no time parsing done here.
             */
            @SerializedName("setBefore")
            public String setBefore;

            @SerializedName("alertTime")
            public String alertTime;

            public class Deligate {

                @SerializedName("name")
                public String name;

                @SerializedName("location")
                public LocationDeligate location;

                /**
                 * userID is a String here, while the event-detail Delegate reads userId as an int.
                 */
                @SerializedName("userId")
                public String userID;

                @SerializedName("image")
                public String image;

                @SerializedName("id")
                public String id;

                @SerializedName("title")
                public String title;

                /**
                 * Delegate locations use the keys "country" and "city", unlike the speaker and
                 * exhibitor locations, which use "countryName" and "cityName".
                 */
                public class LocationDeligate {
                    @SerializedName("country")
                    public String country;

                    @SerializedName("city")
                    public String city;

                }

            }

        }

        public class ExhibitorsFav {

            @SerializedName("bookmarkId")
            public String bookmarkId;

            @SerializedName("logo")
            public String logo;

            /**
             * The booth number is kept as a string, so a value sent as text with letters or
             * leading zeros stays as sent.
             */
            @SerializedName("boothNo")
            public String boothNo;

            @SerializedName("location")
            public Location location;

            @SerializedName("name")
            public String name;

            @SerializedName("id")
            public String id;

            @SerializedName("website")
            public String website;

            public class Location {

                @SerializedName("countryName")
                public String countryName;

                @SerializedName("cityName")
                public String cityName;

            }

        }

    }

}
