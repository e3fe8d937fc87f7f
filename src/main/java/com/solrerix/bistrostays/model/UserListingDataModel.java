/*
 * Wraps a user's listings, with the listing array parsed into ListingDataModel entries and
 * total_listings into an Integer.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListingDataModel {

    @SerializedName("listing")
    @Expose
    private List<ListingDataModel> listing = null;

    /**
     * This is an Integer rather than an int, so an absent count reads as null, and unboxing it
     * without a check throws.
     */
    @SerializedName("total_listings")
    @Expose
    private Integer totalListings;

    public Integer getTotalListings() {
        return totalListings;
    }

    public void setTotalListings(Integer totalListings) {
        this.totalListings = totalListings;
    }

    public List<ListingDataModel> getListing() {
        return listing;
    }

    public void setListing(List<ListingDataModel> listing) {
        this.listing = listing;
    }
}
