/*
 * Gson-mapped holder for one listing entry. Each field is filled from the JSON key named in its
 * @SerializedName, and the accessors only read or overwrite fields, with no checks or conversion.
 * Keys absent from the JSON leave the String fields null and the boolean false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddInCollectionModel {

    @SerializedName("serial_id")
    @Expose
    private String serial_id;

    @SerializedName("listing_id")
    @Expose
    private String listing_id;

    @SerializedName("listing_title")
    @Expose
    private String listing_title;

    @SerializedName("listing_image")
    @Expose
    private String listing_image;

    /**
     * The key text is matched exactly as written, so this field stays null unless the JSON uses
     * this same spelling.
     */
    @SerializedName("staus_text")
    @Expose
    private String staus_text;

    /**
     * The Java name differs from the JSON key, and Gson goes by the annotation, so renaming the
     * field does not change the mapping but editing the string does.
     */
    @SerializedName("status_val")
    @Expose
    private String statusVal;

    @SerializedName("listing_checked")
    @Expose
    private String listing_checked;

    public boolean isListing_checked_b() {
        return listing_checked_b;
    }

    public void setListing_checked_b(boolean listing_checked_b) {
        this.listing_checked_b = listing_checked_b;
    }

    /**
     * Kept apart from the String listing_checked: setting one never updates the other, so callers
     * have to read whichever one their data fills.
     */
    @SerializedName("listing_checked_b")
    @Expose
    private boolean listing_checked_b;

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getListing_id() {
        return listing_id;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    public String getListing_title() {
        return listing_title;
    }

    public void setListing_title(String listing_title) {
        this.listing_title = listing_title;
    }

    public String getListing_image() {
        return listing_image;
    }

    public void setListing_image(String listing_image) {
        this.listing_image = listing_image;
    }

    public String getStaus_text() {
        return staus_text;
    }

    public void setStaus_text(String staus_text) {
        this.staus_text = staus_text;
    }

    public String getListing_checked() {
        return listing_checked;
    }

    public void setListing_checked(String listing_checked) {
        this.listing_checked = listing_checked;
    }

    public String getStatusVal() {
        return statusVal;
    }

    public void setStatusVal(String statusVal) {
        this.statusVal = statusVal;
    }
}
