/*
 * Mirrors the nested answer data.event.all.upcoming and data.event.all.expired, so a reader walks
 * five levels of objects to reach either list of events. Upcoming and Expired each declare their
 * own Detail class with the same eight keys. They are separate types, so code that handles both
 * lists must treat them apart or copy between them. Any level missing from the answer leaves that
 * field null, so each step must be checked before going deeper.
 */
package com.ResModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the user's events, GET /index.php/v2/get?type=user&id=...&event=all: the
 * upcoming and the expired events, each with the app they belong to.
 */
public class ResMyEvents {

    @SerializedName("data")
    public Data data;

    /**
     * status sits inside data here, as a string, unlike answers whose status object sits beside
     * data.
     */
    public class Data {

        /**
         * "true" when the request succeeded.
         */
        @SerializedName("status")
        public String status;

        @SerializedName("event")
        public Events event;

        public class Events {

            @SerializedName("all")
            public All all;

            public class All {

                @SerializedName("upcoming")
                public Upcoming upcoming;

                @SerializedName("expired")
                public Expired expired;

                public class Upcoming {

                    /**
                     * The upcoming list is held in detailList and the expired list in detail,
                     * though both read the same JSON key.
                     */
                    @SerializedName("detail")
                    public List<Detail> detailList;

                    public class Detail {

                        /**
                         * id is parsed as an int while appId stays a string, so the two cannot be
                         * compared without converting one.
                         */
                        @SerializedName("id")
                        public int id;

                        @SerializedName("name")
                        public String name;

                        @SerializedName("city")
                        public String city;

                        @SerializedName("country")
                        public String country;

                        @SerializedName("edition")
                        public String edition;

                        /**
                         * Dates stay as the strings sent; the field names keep the JSON's
                         * snake_case so they match the keys.
                         */
                        @SerializedName("start_date")
                        public String start_date;

                        @SerializedName("end_date")
                        public String end_date;

                        @SerializedName("appId")
                        public String appId;

                    }
                }

                public class Expired {

                    @SerializedName("detail")
                    public List<Detail> detail;

                    public class Detail {

                        @SerializedName("id")
                        public int id;

                        @SerializedName("name")
                        public String name;

                        @SerializedName("city")
                        public String city;

                        @SerializedName("country")
                        public String country;

                        @SerializedName("edition")
                        public String edition;

                        @SerializedName("start_date")
                        public String start_date;

                        @SerializedName("end_date")
                        public String end_date;

                        @SerializedName("appId")
                        public String appId;

                    }
                }
            }
        }
    }
}
