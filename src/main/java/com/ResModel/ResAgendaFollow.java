package com.ResModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the followers of a session, GET /index.php/v1//agenda/follower?agendaId=...
 * A follower with a checkinTime has checked in to the session.
 */
public class ResAgendaFollow {

    @SerializedName("status")
    public Status status;

    /**
     * Null when the answer has no data key, so check it before looping.
     */
    @SerializedName("data")
    public List<Data> data;

    public class Status {

        @SerializedName("code")
        public int code;

    }

    public class Data {

        @SerializedName("followerId")
        public String followerId;

        /**
         * Absent or null while the follower has not checked in, since Gson leaves a missing key
         * null.
         */
        @SerializedName("checkinTime")
        public String checkinTime;

        @SerializedName("followerData")
        public FollowerData followerData;

        public class FollowerData {

            @SerializedName("profilePicture")
            public String profilePicture;

        }
    }
}
