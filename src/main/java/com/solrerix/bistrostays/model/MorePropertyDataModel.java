package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One property type (id and title) from property_types.php. The basics screen also builds the
 * three built-in types with the setters.
 */
public class MorePropertyDataModel {

    @Expose
    @SerializedName("property_id")
    private String property_id;
    @Expose
    @SerializedName("property_title")
    private String property_title;

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_title() {
        return property_title;
    }

    public void setProperty_title(String property_title) {
        this.property_title = property_title;
    }
}
