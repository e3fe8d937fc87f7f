/*
 * Holds a status, a message and three reservation-related strings, which Gson reads from the keys
 * status, message, reservation_phone_number, reservation_profile_photo and
 * reservation_trip_description. The accessors only read or replace each field. All five are
 * Strings, so status comes back as text and missing keys give null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReservationRequirementsPojo {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The three reservation_* values stay as raw strings. Nothing here checks their content or
     * relates them to status.
     */
    @SerializedName("reservation_phone_number")
    @Expose
    private String reservation_phone_number;
    @SerializedName("reservation_profile_photo")
    @Expose
    private String reservation_profile_photo;
    @SerializedName("reservation_trip_description")
    @Expose
    private String reservation_trip_description;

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

    public String getReservation_phone_number() {
        return reservation_phone_number;
    }

    public void setReservation_phone_number(String reservation_phone_number) {
        this.reservation_phone_number = reservation_phone_number;
    }

    public String getReservation_profile_photo() {
        return reservation_profile_photo;
    }

    public void setReservation_profile_photo(String reservation_profile_photo) {
        this.reservation_profile_photo = reservation_profile_photo;
    }

    public String getReservation_trip_description() {
        return reservation_trip_description;
    }

    public void setReservation_trip_description(String reservation_trip_description) {
        this.reservation_trip_description = reservation_trip_description;
    }
}
