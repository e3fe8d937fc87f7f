/*
 * Holds the home screen reply parsed by Gson. It carries status and message, notification and
 * message counts, and the TopCity and TopCollection blocks. Getters hand out the parsed objects
 * themselves, and setters replace them.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.TopCity;
import com.solrerix.bistrostays.model.TopCollection;

public class HomePOJO {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Primitive, so it reads false when the key is absent.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Both counts are strings, so parse them before doing arithmetic and allow for null.
     */
    @Expose
    @SerializedName("notification_count")
    private String notification_count;

    @Expose
    @SerializedName("message_count")
    private String message_count;

    /**
     * Null when the reply omits this key, so check it before reading into it; top_collection_data
     * below behaves the same.
     */
    @Expose
    @SerializedName("top_city_data")
    private TopCity top_city_data;

    @Expose
    @SerializedName("top_collection_data")
    private TopCollection top_collection_data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getNotification_count() {
        return notification_count;
    }

    public void setNotification_count(String notification_count) {
        this.notification_count = notification_count;
    }

    public String getMessage_count() {
        return message_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }

    public TopCity getTop_city_data() {
        return top_city_data;
    }

    public void setTop_city_data(TopCity top_city_data) {
        this.top_city_data = top_city_data;
    }

    public TopCollection getTop_collection_data() {
        return top_collection_data;
    }

    public void setTop_collection_data(TopCollection top_collection_data) {
        this.top_collection_data = top_collection_data;
    }

}
