package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One listing card of a search (search.php, topcity_detail.php, collection_inner.php): image,
 * texts, price text, review count, average rating (numeric string), flags and the coordinates
 * the map screen places its marker at (numeric strings).
 */
public class SearchResultModel {

    @SerializedName("property_id")
    private String propertyId;

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    @SerializedName("room_type")
    private String roomType;

    @SerializedName("property_type")
    private String propertyType;

    @SerializedName("final_price")
    private String finalPrice;

    @SerializedName("total_reviews")
    private int totalReviews;

    @SerializedName("ratings")
    private String ratings;

    @SerializedName("isSuperHost")
    private boolean isSuperHost;

    @SerializedName("isInstantBook")
    private boolean isInstantBook;

    @SerializedName("isFavourite")
    private boolean isFavourite;

    /**
     * "y" when the viewer owns the listing (the hearts are hidden then), else "n".
     */
    @SerializedName("isUserOwner")
    private String isUserOwner;

    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    public String getPropertyId() {
        return propertyId;
    }

    public String getImage() {
        return image;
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

    public String getFinalPrice() {
        return finalPrice;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public String getRatings() {
        return ratings;
    }

    public boolean getIsSuperHost() {
        return isSuperHost;
    }

    public boolean getIsInstantBook() {
        return isInstantBook;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getIsUserOwner() {
        return isUserOwner;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
