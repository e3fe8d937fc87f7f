package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Weekly price lines of the request-book breakdown ("week_cal"), as display-ready strings; an
 * empty string hides a line. Serializable because it travels inside BookingAmountPOJO.
 */
public class WeekCal implements Serializable {

    @SerializedName("one")
    private String one;

    @SerializedName("two")
    private String two;

    @SerializedName("three")
    private String three;

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }
}
