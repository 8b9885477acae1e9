/*
 * Mirrors the profile answer: a string status beside data, with the person under
 * data.profileData.basicInfo. Despite its name, dataList holds one Data object, not a list.
 */
package com.ResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for another user's profile, GET /index.php/v2//profile?type=user&id=...
 * status is the string "1" on success.
 */
public class ResProfile {

    /**
     * Kept as a string, so success must be tested by comparing text, not as a number.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public Data dataList;

    public class Data {

        @SerializedName("profileData")
        public ProfileData profileData;

        public class ProfileData {

            @SerializedName("basicInfo")
            public BasicInfo basicInfo;

            public class BasicInfo {

                /**
                 * id is a string here, while other answers in this package parse ids as ints.
                 */
                @SerializedName("id")
                public String id;

                @SerializedName("name")
                public String name;

                /**
                 * The JSON key is all lower case, unlike the camelCase keys beside it, and the
                 * annotation must match it exactly or the picture stays null.
                 */
                @SerializedName("profilepicture")
                public String profilepicture;

                @SerializedName("userCompany")
                public String userCompany;

                @SerializedName("designation")
                public String designation;

                @SerializedName("about")
                public String about;

                @SerializedName("cityName")
                public String cityName;

                @SerializedName("countryName")
                public String countryName;

                /**
                 * "connected", "pending", "no action" ...
                 */
                @SerializedName("connectStatus")
                public String connectStatus;

            }
        }
    }
}
