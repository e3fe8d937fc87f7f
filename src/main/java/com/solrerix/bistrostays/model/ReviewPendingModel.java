package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stay still to review in edit_profile_review.php "review_by_you" ("pending"): the booking,
 * the user to review with name and photo, and the listing with its title.
 */
public class ReviewPendingModel {

    @SerializedName("booking_id")
    @Expose
    private String booking_id;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("listing_id")
    @Expose
    private String listing_id;

    @SerializedName("user_name")
    @Expose
    private String user_name;

    @SerializedName("user_image")
    @Expose
    private String user_image;

    @SerializedName("listing_title")
    @Expose
    private String listing_title;

    public String getBooking_id() {
        return booking_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getListing_id() {
        return listing_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getListing_title() {
        return listing_title;
    }
}
