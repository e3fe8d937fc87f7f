package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One top-city tile of the home screen: id, name and banner image URL.
 */
public class TopCityDataModel {

    @SerializedName("city_id")
    private String city_id;

    @SerializedName("city_name")
    private String city_name;

    @SerializedName("city_banner_image")
    private String city_banner_image;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_banner_image() {
        return city_banner_image;
    }
}
