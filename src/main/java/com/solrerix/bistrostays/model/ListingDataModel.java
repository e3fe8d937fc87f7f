/*
 * Gson fills one listing card from the getuserlisting entries. The fields can only be read after
 * parsing. Absent keys leave Strings null and isSuperHost false, so a card reading any field must
 * allow for those defaults.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One listing card of user_profile.php getuserlisting. The review count and average rating are
 * numeric strings that the cards parse.
 */
public class ListingDataModel {

    @Expose
    @SerializedName("listing_id")
    private String listingId;

    @Expose
    @SerializedName("banner_image")
    private String bannerImage;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("room_type")
    private String roomType;

    @Expose
    @SerializedName("property_type")
    private String propertyType;

    /**
     * The price stays as the server's text. No number parsing or currency formatting happens here.
     */
    @Expose
    @SerializedName("nightly_price")
    private String nightlyPrice;

    /**
     * Before parsing the review count or average rating, check for null and "". For example,
     * Double.parseDouble("4.5") gives 4.5, but a missing key leaves null and parsing it throws.
     */
    @Expose
    @SerializedName("total_reviews")
    private String totalReviews;

    @Expose
    @SerializedName("average_ratings")
    private String averageRatings;

    /**
     * The getter is named isSuperHost(), the JavaBean form. A missing key gives false, so the
     * super-host badge is simply hidden.
     */
    @Expose
    @SerializedName("isSuperHost")
    private boolean isSuperHost;

    public String getListingId() {
        return listingId;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getNightlyPrice() {
        return nightlyPrice;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public String getAverageRatings() {
        return averageRatings;
    }

    public boolean isSuperHost() {
        return isSuperHost;
    }
}
