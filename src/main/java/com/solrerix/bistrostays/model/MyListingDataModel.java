package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One card of the host's listings (my_listings.php "my_listing"). "isInstantBook" is the string
 * "true" or "false"; "visible" is a JSON boolean.
 */
public class MyListingDataModel {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("banner_image")
    private String banner_image;
    @Expose
    @SerializedName("completed_percentage")
    private int completedPercentage;
    @Expose
    @SerializedName("isInstantBook")
    private String isInstantBook;
    @Expose
    @SerializedName("visible")
    private boolean visible;
    /**
     * Set by the visibility checkbox; local only, never read from or sent as JSON.
     */
    private transient boolean status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public int getCompletedPercentage() {
        return completedPercentage;
    }

    public String getIsInstantBook() {
        return isInstantBook;
    }

    public void setIsInstantBook(String isInstantBook) {
        this.isInstantBook = isInstantBook;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
