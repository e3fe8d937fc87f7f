/*
 * Carries the sublet period and price for one booking, read by Gson from the keys sublet_sdate,
 * sublet_edate, sublet_price and sublet_days into fields with clearer names. All four stay as
 * strings, so the dates are not checked and the day count is not derived from them here. An absent
 * key leaves its field null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubletDataModel {

    @SerializedName("sublet_sdate")
    @Expose
    private String subletStartDate;

    @SerializedName("sublet_edate")
    @Expose
    private String subletEndDate;

    @SerializedName("sublet_price")
    @Expose
    private String subletPrice;

    @SerializedName("sublet_days")
    @Expose
    private String subletDays;

    public String getSubletStartDate() {
        return subletStartDate;
    }

    public void setSubletStartDate(String subletStartDate) {
        this.subletStartDate = subletStartDate;
    }

    public String getSubletEndDate() {
        return subletEndDate;
    }

    public void setSubletEndDate(String subletEndDate) {
        this.subletEndDate = subletEndDate;
    }

    public String getSubletPrice() {
        return subletPrice;
    }

    public void setSubletPrice(String subletPrice) {
        this.subletPrice = subletPrice;
    }

    public String getSubletDays() {
        return subletDays;
    }

    public void setSubletDays(String subletDays) {
        this.subletDays = subletDays;
    }
}
