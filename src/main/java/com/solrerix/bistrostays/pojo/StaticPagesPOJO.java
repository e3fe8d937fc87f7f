package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of activities.php get_static_pages: the CMS pages (id and name) under "data".
 */
public class StaticPagesPOJO {

    @SerializedName("data")
    private List<StaticPageDataItem> data;

    public List<StaticPageDataItem> getData() {
        return data;
    }
}
