/*
 * Maps one page of the speaker list. data.speakers holds the speakers, each with a nested location
 * and the list of sessions they appear in. data.stats.nextPage tells whether more pages follow, so
 * a reader paging through speakers can stop once it is null. Any key absent from the JSON leaves
 * its field null.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the speakers of an event with their sessions,
 * GET /index.php/v1/event/speakers?id=...&include=agenda
 */
public class ResourceModelSpeaker {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("speakers")
        public List<Speaker> speakers;

        @SerializedName("stats")
        public Stats stats;

        public class Stats {

            /**
             * null on the last page.
             */
            @SerializedName("nextPage")
            public String nextPage;

        }

        public class Speaker {

            /**
             * The Java field is ID, but Gson reads it from the "id" key, so renaming the field is
             * harmless as long as the annotation stays.
             */
            @SerializedName("id")
            public String ID;

            @SerializedName("name")
            public String name;

            @SerializedName("title")
            public String title;

            @SerializedName("about")
            public String about;

            @SerializedName("profilePicture")
            public String profilePicture;

            @SerializedName("website")
            public String website;

            @SerializedName("facebookProfile")
            public String facebookProfile;

            @SerializedName("linkedinProfile")
            public String linkedinProfile;

            /**
             * isFollowing is a String, not a boolean, so tests on it compare text.
             */
            @SerializedName("isFollowing")
            public String isFollowing;

            @SerializedName("location")
            public Location location;

            /**
             * A missing agenda key leaves this null rather than an empty list.
             */
            @SerializedName("agenda")
            public List<SpeakerAgenda> agenda;

            public class Location {

                @SerializedName("cityName")
                public String cityName;

                @SerializedName("countryName")
                public String countryName;

            }

            public class SpeakerAgenda {

                @SerializedName("id")
                public String id;

                @SerializedName("title")
                public String title;

                @SerializedName("description")
                public String description;

                @SerializedName("color")
                public String color;

                /**
                 * startTime and endTime stay as the server's strings; this class does no parsing.
                 */
                @SerializedName("startTime")
                public String startTime;

                @SerializedName("endTime")
                public String endTime;

                @SerializedName("type")
                public String type;

                @SerializedName("hall")
                public String hall;

            }
        }
    }
}
