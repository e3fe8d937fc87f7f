package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of activities.php get_static_page_detail: one CMS page under "data".
 */
public class StaticPageDetailsPOJO {

    @SerializedName("data")
    private StaticPageDetailData data;

    public StaticPageDetailData getData() {
        return data;
    }
}
