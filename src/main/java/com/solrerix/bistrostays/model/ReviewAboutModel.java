package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One written review in edit_profile_review.php "review_about_you" / "review_by_you" ("data"):
 * its id (sent back as review_id when edited), the reviewer's name and photo, the date, the text
 * and the six category ratings as numeric strings. The key "accurancy" is spelled as the getter.
 */
public class ReviewAboutModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("reviewer")
    @Expose
    private String reviewer;

    @SerializedName("review_image")
    @Expose
    private String review_image;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("review_text")
    @Expose
    private String review_text;

    @SerializedName("accurancy")
    @Expose
    private String accurancy;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("cleanliness")
    @Expose
    private String cleanliness;

    @SerializedName("communication")
    @Expose
    private String communication;

    @SerializedName("check_in")
    @Expose
    private String checkIn;

    @SerializedName("value")
    @Expose
    private String value;

    public String getId() {
        return id;
    }

    public String getReviewer() {
        return reviewer;
    }

    public String getReview_image() {
        return review_image;
    }

    public String getDate() {
        return date;
    }

    public String getReview_text() {
        return review_text;
    }

    public String getAccurancy() {
        return accurancy;
    }

    public String getLocation() {
        return location;
    }

    public String getCleanliness() {
        return cleanliness;
    }

    public String getCommunication() {
        return communication;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getValue() {
        return value;
    }
}
