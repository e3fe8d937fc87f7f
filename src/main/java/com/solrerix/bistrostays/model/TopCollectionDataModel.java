package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One top-collection tile of the home screen: id, name and banner image URL. The banner key is
 * spelled with three l's, as the getter is.
 */
public class TopCollectionDataModel {

    @SerializedName("collection_id")
    private String collection_id;

    @SerializedName("collection_name")
    private String collection_name;

    @SerializedName("colllection_banner_image")
    private String colllection_banner_image;

    public String getCollection_id() {
        return collection_id;
    }

    public String getCollection_name() {
        return collection_name;
    }

    public String getColllection_banner_image() {
        return colllection_banner_image;
    }
}
