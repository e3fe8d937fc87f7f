package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day row of listyourspace.php "lys_get_calender" (an element of CalenderModel "data"). The
 * date is "yyyy-MM-dd", and the two flags are the strings "true" or "false".
 */
public class CalenderDataModel {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("isTempBooked")
    private String isTempBooked;
    @Expose
    @SerializedName("isAvailable")
    private String isAvailable;
    @Expose
    @SerializedName("normal_price")
    private String normal_price;
    @Expose
    @SerializedName("price")
    private String price;

    public String getDate() {
        return date;
    }

    public String getIsTempBooked() {
        return isTempBooked;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getNormal_price() {
        return normal_price;
    }

    public String getPrice() {
        return price;
    }
}
