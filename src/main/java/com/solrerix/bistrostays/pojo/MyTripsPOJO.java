package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.MyListingDataModel;

import java.util.List;

/**
 * Reply of my_listings.php ("my_listing", "update_visible"): one page of the host's listings
 * under "data", the paging numbers as numeric strings, and "message".
 */
public class MyTripsPOJO {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("current_page")
    private String current_page;
    @Expose
    @SerializedName("total_page")
    private String total_page;
    @Expose
    @SerializedName("data")
    private List<MyListingDataModel> data;

    public String getMessage() {
        return message;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<MyListingDataModel> getData() {
        return data;
    }
}
