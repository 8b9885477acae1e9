package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the product and service names of an event,
 * GET /index.php/v1/event/detail?id=...&infoType=products
 */
public class ResProductServices {

    @SerializedName("status")
    public Status status;

    /**
     * The Java name is dataList but the JSON key is "data". The field can be renamed freely; the
     * annotation value cannot.
     */
    @SerializedName("data")
    public List<Data> dataList;

    public class Status {

        @SerializedName("code")
        public int code;

    }

    public class Data {

        @SerializedName("name")
        public String name;

    }
}
