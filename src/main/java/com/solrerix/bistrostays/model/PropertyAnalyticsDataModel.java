/*
 * Holds a listing's id and title, which Gson reads from the keys id and listing_title. The
 * accessors only get and set these fields, which stay null when a key is missing.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PropertyAnalyticsDataModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("listing_title")
    @Expose
    private String listing_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListing_title() {
        return listing_title;
    }

    public void setListing_title(String listing_title) {
        this.listing_title = listing_title;
    }
}
