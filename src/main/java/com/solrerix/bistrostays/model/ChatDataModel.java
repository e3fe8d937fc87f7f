package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a conversation ("messages" in the messages.php "getmessagedetail" reply): its
 * text, the sender's user id and its display time. ChatActivity also builds one locally after a
 * message is sent.
 */
public class ChatDataModel {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("message_time")
    @Expose
    private String message_time;

    @SerializedName("date_time_stamp")
    @Expose
    private String date_time_stamp;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public void setDate_time_stamp(String date_time_stamp) {
        this.date_time_stamp = date_time_stamp;
    }
}
