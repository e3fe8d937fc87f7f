/*
 * Gson fills the four fields from their @SerializedName keys and nothing sets them afterwards.
 * listing_count stays a string, so any count arithmetic needs parsing first; a missing key leaves
 * its field null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One collection row of collections.php: title, number of listings, image URL and id.
 */
public class CollectionModel {

    @SerializedName("collection_id")
    private String collection_id;

    @SerializedName("title")
    private String title;

    @SerializedName("listing_count")
    private String listing_count;

    @SerializedName("img")
    private String img;

    public String getCollection_id() {
        return collection_id;
    }

    public String getTitle() {
        return title;
    }

    public String getListing_count() {
        return listing_count;
    }

    public String getImg() {
        return img;
    }
}
