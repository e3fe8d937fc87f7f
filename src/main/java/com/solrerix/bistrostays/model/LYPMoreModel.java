package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of property_types.php: the server's property types under "data".
 */
public class LYPMoreModel {

    @Expose
    @SerializedName("data")
    private List<MorePropertyDataModel> propertyDataModels;

    public List<MorePropertyDataModel> getPropertyDataModels() {
        return propertyDataModels;
    }
}
