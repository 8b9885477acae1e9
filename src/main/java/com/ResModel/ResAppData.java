/*
 * Holds the parsed app search answer: Gson fills status and one Data object per app in data,
 * mapping each JSON key named in @SerializedName onto the field below it. A key absent from the
 * answer leaves its field at the Java default: null for the strings, 0 for the ints.
 */
package com.ResModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the app search, GET /index.php/v1/app/search[?q=...]: the apps of the container
 * build with their store links and colours.
 */
public class ResAppData {

    /**
     * Only code is read from the status object; Gson skips any other keys in it.
     */
    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public List<Data> data;

    public class Status {

        @SerializedName("code")
        public int code;

    }

    public class Data {

        /**
         * id is parsed as an int, so a non-numeric id in the JSON makes Gson throw instead of
         * filling the object.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("logo")
        public String logo;

        @SerializedName("apiKey")
        public String apiKey;

        @SerializedName("androidDomain")
        public String androidDomain;

        /**
         * The status fields and published stay strings exactly as sent, so any check on them must
         * compare the JSON's own text.
         */
        @SerializedName("androidStatus")
        public String androidStatus;

        @SerializedName("iosStatus")
        public String iosStatus;

        @SerializedName("webStatus")
        public String webStatus;

        @SerializedName("published")
        public String published;

        @SerializedName("created")
        public String created;

        @SerializedName("appType")
        public String appType;

        @SerializedName("primaryColor")
        public String primaryColor;

        @SerializedName("secondaryColor")
        public String secondaryColor;

        @SerializedName("playStoreLink")
        public String playStoreLink;

        @SerializedName("appStoreLink")
        public String appStoreLink;

    }
}
