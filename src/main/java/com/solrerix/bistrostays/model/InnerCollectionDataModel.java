/*
 * Describes one listing inside a collection as Gson reads it: price, room and property type,
 * title, id, rating, review count, banner image and booking amount, plus three yes-or-no flags.
 * Text fields stay null when absent. The flags are primitive booleans that default to false, so a
 * missing flag reads as not instant, not favorite and not super host.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InnerCollectionDataModel {
    @Expose
    @SerializedName("nightly_price")
    private String nightlyPrice;
    @Expose
    @SerializedName("room_type")
    private String roomType;
    @Expose
    @SerializedName("property_type")
    private String propertyType;
    @Expose
    @SerializedName("listing_title")
    private String listingTitle;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The JSON key is "instant" even though the field and its accessors say instant book; renaming
     * the key here would break parsing.
     */
    @Expose
    @SerializedName("instant")
    private boolean isInstantBook;
    /**
     * The key "isFaviorite" must keep this exact spelling to match the JSON; the accessors are
     * isFaviorite and setFaviorite.
     */
    @Expose
    @SerializedName("isFaviorite")
    private boolean isFaviorite;
    @Expose
    @SerializedName("isSuperHost")
    private boolean isSuperHost;
    /**
     * Rating and review count are strings; callers must parse them before any numeric display or
     * sorting.
     */
    @Expose
    @SerializedName("average_ratings")
    private String averageRatings;
    @Expose
    @SerializedName("total_reviews")
    private String totalReviews;
    /**
     * Filled from the "banner_image" key despite the different field name.
     */
    @Expose
    @SerializedName("banner_image")
    private String bannerIMG;
    /**
     * Unlike the other fields, this one keeps the underscore name booking_amount in both the field
     * and its accessors.
     */
    @Expose
    @SerializedName("booking_amount")
    private String booking_amount;

    public String getListingTitle() {
        return listingTitle;
    }

    public void setListingTitle(String listingTitle) {
        this.listingTitle = listingTitle;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getNightlyPrice() {
        return nightlyPrice;
    }

    public void setNightlyPrice(String nightlyPrice) {
        this.nightlyPrice = nightlyPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInstantBook() {
        return isInstantBook;
    }

    public void setInstantBook(boolean instantBook) {
        isInstantBook = instantBook;
    }

    public boolean isFaviorite() {
        return isFaviorite;
    }

    public void setFaviorite(boolean faviorite) {
        isFaviorite = faviorite;
    }

    public boolean isSuperHost() {
        return isSuperHost;
    }

    public void setSuperHost(boolean superHost) {
        isSuperHost = superHost;
    }

    public String getAverageRatings() {
        return averageRatings;
    }

    public void setAverageRatings(String averageRatings) {
        this.averageRatings = averageRatings;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(String totalReviews) {
        this.totalReviews = totalReviews;
    }

    public String getBannerIMG() {
        return bannerIMG;
    }

    public void setBannerIMG(String bannerIMG) {
        this.bannerIMG = bannerIMG;
    }

    public String getBooking_amount() {
        return booking_amount;
    }

    public void setBooking_amount(String booking_amount) {
        this.booking_amount = booking_amount;
    }
}
