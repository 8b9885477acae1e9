/*
 * Maps the event exhibitor response onto a list of Data entries, one per exhibitor. Each entry
 * keeps its city and country in a nested Location and its profile text in a nested Company. Gson
 * fills fields through the @SerializedName keys, and a key missing from the JSON leaves its field
 * null, so readers must null-check location and company before reaching into them.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the exhibitors of an event, GET /index.php/v1/event/exhibitors?id=...
 * (also with bookmarkedOnly for the bookmarks list).
 */
public class ResExhibitorNew {

    @SerializedName("data")
    public List<Data> data;

    public class Data {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("logo")
        public String logo;

        @SerializedName("website")
        public String website;

        /**
         * Products arrive as one string, not as a list of names.
         */
        @SerializedName("products")
        public String products;

        @SerializedName("boothNo")
        public String boothNo;

        @SerializedName("connectStatus")
        public String connectStatus;

        @SerializedName("location")
        public Location location;

        @SerializedName("company")
        public Company company;

        public class Location {

            @SerializedName("cityName")
            public String cityName;

            @SerializedName("countryName")
            public String countryName;

        }

        public class Company {

            @SerializedName("profile")
            public String profile;

        }
    }
}
