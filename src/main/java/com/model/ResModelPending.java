/*
 * Maps the pending-requests response, whose entries sit five levels deep at
 * data.connection.pending.sender.detail, with one nested class per key. A level absent from the
 * JSON comes back null, so a reader has to null-check each step of the chain before touching the
 * detail list.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the connection requests sent to the user,
 * GET /index.php/v2/get?type=user&id=...&connect=sender
 */
public class ResModelPending {

    @SerializedName("data")
    public Data data;

    /**
     * status is a String, so success is a string comparison against "true", not a boolean test.
     */
    public class Data {

        /**
         * "true" when the request succeeded.
         */
        @SerializedName("status")
        public String status;

        /**
         * The key here is the singular "connection", where the friends response in ResMyConnection
         * uses "connections".
         */
        @SerializedName("connection")
        public Connection connection;

        public class Connection {

            @SerializedName("pending")
            public Pending pending;

            public class Pending {

                @SerializedName("sender")
                public Sender sender;

                public class Sender {

                    @SerializedName("detail")
                    public List<Detail> detail;

                    public class Detail {

                        @SerializedName("connect_id")
                        public String connect_id;

                        @SerializedName("name")
                        public String name;

                        @SerializedName("title")
                        public String title;

                        @SerializedName("profile_picture")
                        public String profile_picture;

                        @SerializedName("last_message")
                        public String last_message;

                        @SerializedName("last_message_date")
                        public String last_message_date;

                    }
                }
            }
        }
    }
}
