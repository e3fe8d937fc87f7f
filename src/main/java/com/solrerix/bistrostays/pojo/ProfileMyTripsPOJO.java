package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.MyTripsDataModel;

import java.util.List;

/**
 * Reply of my_trips.php my_trips as the profile screen reads it: one page of booked properties.
 * Both page counters are numeric strings.
 */
public class ProfileMyTripsPOJO {

    @Expose
    @SerializedName("current_page")
    private String current_page;

    @Expose
    @SerializedName("total_pages")
    private String total_pages;

    @Expose
    @SerializedName("data")
    private List<MyTripsDataModel> data;

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public List<MyTripsDataModel> getData() {
        return data;
    }
}
