/*
 * Gson-mapped container for a set of analytics figures plus a list of per-property entries. Every
 * count is kept as a String, so a JSON number arrives as its text and callers must parse it before
 * doing arithmetic. Nothing here totals, compares or checks the figures. Missing keys leave their
 * fields null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnalyticsDataModel {

    @SerializedName("page_view")
    @Expose
    private String page_view;

    @SerializedName("reservations")
    @Expose
    private String reservations;

    @SerializedName("host_trips")
    @Expose
    private String host_trips;

    @SerializedName("inquires")
    @Expose
    private String inquires;

    @SerializedName("trips")
    @Expose
    private String trips;

    /**
     * Unlike the other keys this one is camelCase, and the annotation string has to match the JSON
     * exactly for the field to be filled.
     */
    @SerializedName("successRatio")
    @Expose
    private String successRatio;

    @SerializedName("listings")
    @Expose
    private String listings;

    /**
     * Null when the key is absent, so check for null before iterating. Gson fills an ArrayList,
     * and the getter hands back that same instance, so changes made through it alter this object.
     */
    @SerializedName("property")
    @Expose
    private ArrayList<PropertyAnalyticsDataModel> property;

    public String getPage_view() {
        return page_view;
    }

    public void setPage_view(String page_view) {
        this.page_view = page_view;
    }

    public String getReservations() {
        return reservations;
    }

    public void setReservations(String reservations) {
        this.reservations = reservations;
    }

    public String getHost_trips() {
        return host_trips;
    }

    public void setHost_trips(String host_trips) {
        this.host_trips = host_trips;
    }

    public String getInquires() {
        return inquires;
    }

    public void setInquires(String inquires) {
        this.inquires = inquires;
    }

    public String getTrips() {
        return trips;
    }

    public void setTrips(String trips) {
        this.trips = trips;
    }

    public String getSuccessRatio() {
        return successRatio;
    }

    public void setSuccessRatio(String successRatio) {
        this.successRatio = successRatio;
    }

    public String getListings() {
        return listings;
    }

    public void setListings(String listings) {
        this.listings = listings;
    }

    public ArrayList<PropertyAnalyticsDataModel> getProperty() {
        return property;
    }

    public void setProperty(ArrayList<PropertyAnalyticsDataModel> property) {
        this.property = property;
    }
}
