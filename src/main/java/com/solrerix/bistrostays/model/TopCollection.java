/*
 * Wraps one page of a collection list response: Gson turns the data array into
 * TopCollectionDataModel entries and paging_details into a Page. Either field stays null when the
 * JSON lacks its key, so callers need a null check before iterating.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopCollection {

    @SerializedName("data")
    @Expose
    private ArrayList<TopCollectionDataModel> topCollectionName;

    @SerializedName("paging_details")
    @Expose
    private Page paging_details;

    public ArrayList<TopCollectionDataModel> getTopCollectionName() {
        return topCollectionName;
    }

    public void setTopCollectionName(ArrayList<TopCollectionDataModel> topCollectionName) {
        this.topCollectionName = topCollectionName;
    }

    public Page getPaging_details() {
        return paging_details;
    }

    public void setPaging_details(Page paging_details) {
        this.paging_details = paging_details;
    }
}
