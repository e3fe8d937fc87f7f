package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the booking confirmation's "timezoneArray": the id sent back as "timezone" and the
 * label the spinner shows. Serializable because it travels inside BookingConfirmationItems.
 */
public class TimeZoneItems implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    /**
     * The spinner's ArrayAdapter shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
