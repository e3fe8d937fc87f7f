/*
 * Holds one favourite listing as Gson fills it, read only through getters. Most values are
 * strings, and a key missing from the row leaves its field null. The average rating instead starts
 * at 0.0, and the super-host flag at false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One favourite listing of user_wish_list.php getWishList (the items of "no_of_listing").
 * The average rating is a number, the adapter shows its whole part as stars.
 */
public class WishlistModel {

    @SerializedName("listing_id")
    private String listingId;

    @SerializedName("banner_image")
    private String bannerImage;

    /**
     * A primitive boolean, so a row without the key reads as false, not null.
     */
    @SerializedName("isSuperHost")
    private boolean isSuperHost;

    @SerializedName("title")
    private String title;

    @SerializedName("room_type")
    private String roomType;

    @SerializedName("property_type")
    private String propertyType;

    @SerializedName("nightly_price")
    private String nightlyPrice;

    /**
     * Starts at 0.0 so a row without the key still gives a number. For 4.7, the whole part the
     * adapter uses is 4.
     */
    @SerializedName("average_ratings")
    private Double averageRatings = 0.0;

    /**
     * Read as a string here, while SearchResultModel reads the same key as an int.
     */
    @SerializedName("total_reviews")
    private String totalReviews;

    public String getListingId() {
        return listingId;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public boolean getIsSuperHost() {
        return isSuperHost;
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

    public Double getAverageRatings() {
        return averageRatings;
    }

    public String getTotalReviews() {
        return totalReviews;
    }
}
