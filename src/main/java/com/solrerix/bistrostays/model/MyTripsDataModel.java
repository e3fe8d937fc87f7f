/*
 * Gson fills one trip card from the my_trips list. All fields are read-only except the favourite
 * flag, which the card can flip in place. Absent keys leave Strings null and the three flags
 * false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One property card of the profile's trips carousel (my_trips.php my_trips). The key spellings
 * bammer_image and isFaviourite follow the getters.
 */
public class MyTripsDataModel {

    @Expose
    @SerializedName("property_id")
    private String property_id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("property_type")
    private String property_type;

    @Expose
    @SerializedName("room_type")
    private String room_type;

    @Expose
    @SerializedName("bammer_image")
    private String bammer_image;

    /**
     * The price is kept as the server's text and shown as given. No parsing or rounding happens
     * here.
     */
    @Expose
    @SerializedName("price_app")
    private String price_app;

    /**
     * The review count and average rating are plain strings that may be null. Any numeric use must
     * guard for null and "" before parsing.
     */
    @Expose
    @SerializedName("total_reviews")
    private String total_reviews;

    @Expose
    @SerializedName("average_ratings")
    private String average_ratings;

    @Expose
    @SerializedName("isFaviourite")
    private boolean isFaviourite;

    @Expose
    @SerializedName("isInstantBook")
    private boolean isInstantBook;

    @Expose
    @SerializedName("isSuperHost")
    private boolean isSuperHost;

    public String getProperty_id() {
        return property_id;
    }

    public String getTitle() {
        return title;
    }

    public String getProperty_type() {
        return property_type;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getBammer_image() {
        return bammer_image;
    }

    public String getPrice_app() {
        return price_app;
    }

    public String getTotal_reviews() {
        return total_reviews;
    }

    public String getAverage_ratings() {
        return average_ratings;
    }

    public boolean isFaviourite() {
        return isFaviourite;
    }

    /**
     * This changes only this in-memory card, so the heart icon can follow a tap. Nothing in this
     * class sends the change to the server, and the next my_trips reply replaces it.
     */
    public void setFaviourite(boolean faviourite) {
        this.isFaviourite = faviourite;
    }

    public boolean isInstantBook() {
        return isInstantBook;
    }

    public boolean isSuperHost() {
        return isSuperHost;
    }
}
