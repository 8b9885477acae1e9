package com.ResModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the editions of an event with their counts,
 * GET /index.php/v1//event/editions?id=...&include=exhibitorCount,speakerCount&max=100
 */
public class ResExhibitorSpeakerCount {

    @SerializedName("status")
    public Status status;

    /**
     * The JSON key is data; only the Java name differs.
     */
    @SerializedName("data")
    public List<Data> dataList;

    public class Status {

        @SerializedName("code")
        public int code;

    }

    public class Data {

        /**
         * The edition id.
         */
        @SerializedName("id")
        public int id;

        /**
         * An edition whose answer lacks a count reads 0, the int default.
         */
        @SerializedName("exhibitorCount")
        public int exhibitorCount;

        @SerializedName("speakerCount")
        public int speakerCount;

    }
}
