package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One amenity of a listing's detail ("amenities"): only the FontAwesome code point (hex digits)
 * of its icon is shown.
 */
public class PropertyAmenitiDataModel {

    @SerializedName("app_icon")
    private String app_icon;

    public String getApp_icon() {
        return app_icon;
    }
}
