/*
 * Holds one calendar response as Gson parses it: status and message text, two calendar freshness
 * fields, an iCal link and a list of CalenderDataModel entries under "data". Every field is a
 * String or a list, so flags and timestamps reach callers as raw text that they must compare or
 * parse themselves.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalenderModel {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("last_cal_updated")
    private String last_cal_updated;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text; it is null when
     * the key is absent.
     */
    @Expose
    @SerializedName("isCalendarUptodate")
    private String isCalendarUptodate;
    @Expose
    @SerializedName("ical_link")
    private String ical_link;
    /**
     * Null, not empty, when the response has no "data" key; the getter returns this same list
     * object, so changes made through it show up here.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<CalenderDataModel> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLast_cal_updated() {
        return last_cal_updated;
    }

    public void setLast_cal_updated(String last_cal_updated) {
        this.last_cal_updated = last_cal_updated;
    }

    public String getIsCalendarUptodate() {
        return isCalendarUptodate;
    }

    public void setIsCalendarUptodate(String isCalendarUptodate) {
        this.isCalendarUptodate = isCalendarUptodate;
    }

    public String getIcal_link() {
        return ical_link;
    }

    public void setIcal_link(String ical_link) {
        this.ical_link = ical_link;
    }

    public ArrayList<CalenderDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<CalenderDataModel> data) {
        this.data = data;
    }
}
