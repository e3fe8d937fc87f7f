package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.TripsDataModel;

import java.util.List;

/**
 * Reply of my_trips.php "my_trips_list" (MyTripsActivity): one page of the guest's bookings under
 * "data" and the paging numbers as numeric strings. A separate action from "my_trips", whose
 * reply (ProfileMyTripsPOJO) holds property cards instead of bookings.
 */
public class TripsPOJO {

    @SerializedName("current_page")
    @Expose
    private String current_page;

    @SerializedName("total_page")
    @Expose
    private String total_page;

    @SerializedName("data")
    @Expose
    private List<TripsDataModel> data;

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<TripsDataModel> getData() {
        return data;
    }
}
