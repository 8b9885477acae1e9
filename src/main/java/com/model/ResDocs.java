package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the documents of an event, GET /index.php/v1/event/detail?id=...&infoType=documents
 * Each entry carries the document name in cdnUrl and its link in value.
 */
public class ResDocs {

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
         * Despite the key name, this holds the document's display name; the link to open is in
         * value.
         */
        @SerializedName("cdnUrl")
        public String cdnUrl;

        @SerializedName("value")
        public String value;

    }
}
