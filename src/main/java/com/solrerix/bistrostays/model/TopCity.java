/*
 * Wraps one page of a city list response: the JSON data array becomes a list of TopCityDataModel
 * entries and paging_details maps into a Page object, each null if its key is absent.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopCity {

    @SerializedName("data")
    @Expose
    private ArrayList<TopCityDataModel> topCityName;

    @SerializedName("paging_details")
    @Expose
    private Page paging_details;

    public ArrayList<TopCityDataModel> getTopCityName() {
        return topCityName;
    }

    public void setTopCityName(ArrayList<TopCityDataModel> topCityName) {
        this.topCityName = topCityName;
    }

    public Page getPaging_details() {
        return paging_details;
    }

    public void setPaging_details(Page paging_details) {
        this.paging_details = paging_details;
    }
}
