/*
 * Gson fills this holder from the "data" object of whichever read action was called. Fields that
 * action does not send stay null, or false for the two flags. There are only getters, so each
 * screen reads the fields it asked for and ignores the rest.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of the listyourspace.php read actions ("lys_get_basic_details",
 * "lys_get_description", "lys_get_location"); each action fills only its own fields. Counts are
 * numeric strings, coordinates are decimal strings or "".
 */
public class LYSGetModel {

    /**
     * The counts are kept as text. A caller turns "2" into 2 with Integer.parseInt, and must guard
     * against null or "" first, because both make it throw.
     */
    @Expose
    @SerializedName("bedrooms")
    private String bedrooms;
    @Expose
    @SerializedName("bathrooms")
    private String bathrooms;
    @Expose
    @SerializedName("guests")
    private String guests;
    @Expose
    @SerializedName("property_type_name")
    private String propertyTypeName;
    @Expose
    @SerializedName("room_type")
    private String roomType;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("listing_title")
    private String listingTitle;
    /**
     * Latitude and longitude can be "". Double.parseDouble("") throws NumberFormatException, so
     * check for empty before building a position.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    /**
     * Missing flags read as false.
     */
    @Expose
    @SerializedName("new_street_view")
    private boolean new_street_view;
    @Expose
    @SerializedName("new_termofuse")
    private boolean new_termofuse;

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getGuests() {
        return guests;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getDescription() {
        return description;
    }

    public String getListingTitle() {
        return listingTitle;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isNew_street_view() {
        return new_street_view;
    }

    public boolean isNew_termofuse() {
        return new_termofuse;
    }
}
