package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Extra-guest fee lines of the price breakdown ("extra_guest_fee_cal"), as display-ready strings;
 * an empty string hides a line. Serializable because it travels inside BookingAmountPOJO.
 */
public class BookingAmountExtraGuestFeeCal implements Serializable {

    @SerializedName("nightly")
    private String nightly;

    @SerializedName("weekly")
    private String weekly;

    @SerializedName("monthly")
    private String monthly;

    public String getNightly() {
        return nightly;
    }

    public String getWeekly() {
        return weekly;
    }

    public String getMonthly() {
        return monthly;
    }
}
