package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "paging_details" object of the home carousels: current and total page as numeric strings.
 */
public class Page {

    @SerializedName("current_page")
    private String current_page;

    @SerializedName("total_page")
    private String total_page;

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }
}
