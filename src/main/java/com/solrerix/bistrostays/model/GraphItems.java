/*
 * Holds one point of chart data: a month and a year, counts of reservations, inquiries and page
 * views, and a max_value field. All values arrive as strings, so drawing code must parse them into
 * numbers and handle null for any missing key.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphItems {
    /**
     * Parsed on each item like the other fields; nothing here checks it against the counts.
     */
    @Expose
    @SerializedName("max_value")
    private String max_value;
    @Expose
    @SerializedName("month")
    private String month;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("reservations")
    private String reservations;
    @Expose
    @SerializedName("inquiries")
    private String inquiries;
    /**
     * Read from the "page_view" key; its getter and setter keep the underscore in their names.
     */
    @Expose
    @SerializedName("page_view")
    private String page_view;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPage_view() {
        return page_view;
    }

    public void setPage_view(String page_view) {
        this.page_view = page_view;
    }

    public String getInquiries() {
        return inquiries;
    }

    public void setInquiries(String inquiries) {
        this.inquiries = inquiries;
    }

    public String getReservations() {
        return reservations;
    }

    public void setReservations(String reservations) {
        this.reservations = reservations;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }
}
