/*
 * Gson fills one conversation row from the getallmessages list, and the list screen reads it
 * through getters only. The booking side and the other party's side share this one flat object. No
 * field is computed or changed locally. Absent keys leave Strings null and both flags false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One conversation in the messages.php "getallmessages" list: the booking card (property, price,
 * dates, status code and label) and the other party's name, place and photo. The key "locaton"
 * is spelled as the getter is, like MyReservationDataModel's.
 */
public class MyMSGDataModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("locaton")
    @Expose
    private String locaton;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * "status" and "booking_status_val" are two separate keys, both kept as text. Nothing here
     * links one to the other, so each must be read by the key the screen needs.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("host_name")
    @Expose
    private String host_name;
    @SerializedName("host_location")
    @Expose
    private String host_location;
    /**
     * The date is kept exactly as the server sends it. No parsing or time-zone handling happens in
     * this class.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("booking_status_val")
    @Expose
    private String bookingStatusVal;
    /**
     * Both flags are primitive booleans, so a missing key reads as false. The badges then stay
     * hidden instead of failing.
     */
    @SerializedName("isSuperHost")
    @Expose
    private boolean isSuperHost;
    @SerializedName("isInstantBook")
    @Expose
    private boolean isInstantBook;
    @SerializedName("host_image")
    @Expose
    private String host_image;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The conversation and booking ids are strings compared as text, so "012" and "12" are
     * different ids. Either is null when its key is absent.
     */
    @SerializedName("conversation_id")
    @Expose
    private String conversation_id;
    @SerializedName("booking_id")
    @Expose
    private String booking_id;

    public String getTitle() {
        return title;
    }

    public String getLocaton() {
        return locaton;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getHost_name() {
        return host_name;
    }

    public String getHost_location() {
        return host_location;
    }

    public String getDate() {
        return date;
    }

    public String getBookingStatusVal() {
        return bookingStatusVal;
    }

    public boolean isSuperHost() {
        return isSuperHost;
    }

    public boolean isInstantBook() {
        return isInstantBook;
    }

    public String getHost_image() {
        return host_image;
    }

    public String getImage() {
        return image;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public String getBooking_id() {
        return booking_id;
    }
}
