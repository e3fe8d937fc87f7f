package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of listyourspace.php "get_price_testing": an "error" text and the computed totals under
 * "pricing".
 */
public class TestpricingPojo {

    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("pricing")
    private PricingDataModel pricing;

    public String getError() {
        return error;
    }

    public PricingDataModel getPricing() {
        return pricing;
    }
}
