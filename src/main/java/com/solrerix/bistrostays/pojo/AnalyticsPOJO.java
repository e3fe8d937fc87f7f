package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.AnalyticsDataModel;

/**
 * Reply of user_profile.php "getanalatics": the host's totals and listings under "data".
 */
public class AnalyticsPOJO {

    @Expose
    @SerializedName("data")
    private AnalyticsDataModel data;

    public AnalyticsDataModel getData() {
        return data;
    }
}
