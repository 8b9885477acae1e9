/*
 * Maps the event visitor response onto a status and a list of Data entries, one per visitor, with
 * city and country nested under location. Fields are filled through their @SerializedName keys,
 * and an absent key leaves its field null.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the visitors of an event, GET /index.php/v1/event/visitors?id=...
 */
public class ResVisitorNew {

    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public List<Data> data;

    public class Status {

        /**
         * A String here; "1" means success.
         */
        @SerializedName("code")
        public String code;

    }

    public class Data {

        @SerializedName("userId")
        public String userId;

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("profilePicture")
        public String profilePicture;

        @SerializedName("location")
        public Location location;

        /**
         * checkIn, checkInTime and atLocation keep the server's raw strings; no parsing or time
         * conversion happens here.
         */
        @SerializedName("checkIn")
        public String checkIn;

        @SerializedName("checkInTime")
        public String checkInTime;

        @SerializedName("atLocation")
        public String atLocation;

        @SerializedName("connectStatus")
        public String connectStatus;

        @SerializedName("connectionId")
        public String connectionId;

        public class Location {

            @SerializedName("cityName")
            public String cityName;

            @SerializedName("countryName")
            public String countryName;

        }
    }
}
