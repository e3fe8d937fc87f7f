/*
 * Gson fills each field from the JSON key named in its SerializedName annotation, and the getters
 * only read those values back, since the class has no setters. Types differ by key: the overall
 * average is a double, the six category averages are strings, and the count and paging values are
 * ints.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.ReviewModel;

import java.util.List;

/**
 * Reply of property_details.php "getpropertyreviewdetails": the property's average rating (a
 * number), the review count, the six category averages (numeric strings), the paging numbers and
 * one page of reviews under "data".
 */
public class ReviewPOJO {

    /**
     * The key keeps the spelling avarage; Gson ignores keys it does not map, so renaming it would
     * leave this field at 0.0.
     */
    @SerializedName("avarage_ratings")
    @Expose
    private double avarageRatings;

    @SerializedName("total_records")
    @Expose
    private int totalRecords;

    /**
     * Category averages arrive as strings, so callers must parse them before any arithmetic; an
     * absent key leaves null.
     */
    @SerializedName("accuracy_ratings")
    @Expose
    private String accuracyRatings;

    @SerializedName("location_ratings")
    @Expose
    private String locationRatings;

    @SerializedName("cleanness_ratings")
    @Expose
    private String cleannessRatings;

    @SerializedName("communication_ratings")
    @Expose
    private String communicationRatings;

    @SerializedName("check_in_ratings")
    @Expose
    private String checkInRatings;

    @SerializedName("value_ratings")
    @Expose
    private String valueRatings;

    /**
     * Unlike the string page counters of other replies, these are ints, and an absent key leaves
     * 0.
     */
    @SerializedName("current_page")
    @Expose
    private int currentPage;

    @SerializedName("total_page")
    @Expose
    private int totalPage;

    @SerializedName("data")
    @Expose
    private List<ReviewModel> data;

    public double getAvarageRatings() {
        return avarageRatings;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public String getAccuracyRatings() {
        return accuracyRatings;
    }

    public String getLocationRatings() {
        return locationRatings;
    }

    public String getCleannessRatings() {
        return cleannessRatings;
    }

    public String getCommunicationRatings() {
        return communicationRatings;
    }

    public String getCheckInRatings() {
        return checkInRatings;
    }

    public String getValueRatings() {
        return valueRatings;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReviewModel> getData() {
        return data;
    }
}
