package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One special (custom) price row of a listing: the range it was set for, its price and
 * availability status, and the date and weekday shown in the list.
 */
public class SpecialDateDataModel {

    @Expose
    @SerializedName("start_date")
    private String start_date;
    @Expose
    @SerializedName("end_date")
    private String end_date;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("dates")
    private String dates;
    @Expose
    @SerializedName("day")
    private String day;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getDates() {
        return dates;
    }

    public String getDay() {
        return day;
    }
}
