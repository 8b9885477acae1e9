package com.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one message of a conversation, an element of data.conversation.detail of
 * GET /index.php/v2/conversation?type=message. id is the sender's user id.
 */
public class Threads {

    @SerializedName("id")
    public String id;

    @SerializedName("msg")
    public String msg;

    @SerializedName("date")
    public String date;

    /**
     * A String flag, not a boolean, so compare it as text.
     */
    @SerializedName("isPrivate")
    public String isPrivate;

}
