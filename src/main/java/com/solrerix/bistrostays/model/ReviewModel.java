package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One review of a property in the "getpropertyreviewdetails" reply: the reviewer's name and
 * photo, the text, when it was posted and its star rating (a numeric string).
 */
public class ReviewModel {

    @SerializedName("user_name")
    @Expose
    private String user_name;

    @SerializedName("review_description")
    @Expose
    private String review_description;

    @SerializedName("review_time")
    @Expose
    private String review_time;

    @SerializedName("ratings")
    @Expose
    private String ratings;

    @SerializedName("img")
    @Expose
    private String img;

    public String getUser_name() {
        return user_name;
    }

    public String getReview_description() {
        return review_description;
    }

    public String getReview_time() {
        return review_time;
    }

    public String getRatings() {
        return ratings;
    }

    public String getImg() {
        return img;
    }
}
