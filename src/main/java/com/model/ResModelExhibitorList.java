/*
 * Maps the per-product exhibitor listing onto a flat list of Data entries. Unlike ResExhibitorNew,
 * city, country and booth sit directly on each entry, and the keys are spelled differently, so the
 * two responses need separate classes. A key missing from the JSON leaves its field null.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the exhibitors of one product, GET /index.php/listing/exhibitors?event=...&product_id=...
 */
public class ResModelExhibitorList {

    @SerializedName("data")
    public List<Data> data;

    public class Data {

        @SerializedName("exbId")
        public String exbId;

        @SerializedName("companyName")
        public String companyName;

        @SerializedName("companyWebsite")
        public String companyWebsite;

        @SerializedName("cityName")
        public String cityName;

        @SerializedName("countryName")
        public String countryName;

        @SerializedName("boothNmbr")
        public String boothNmbr;

        @SerializedName("exhibitorLogo")
        public String exhibitorLogo;

        @SerializedName("products")
        public String products;

        @SerializedName("connect_status")
        public String connect_status;

    }
}
