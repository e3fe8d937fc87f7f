package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of property_booking.php instant_book (and request_confirm): a message and the booking's
 * confirmation details under "confirm_details".
 */
public class InstantBookPOJO {

    @SerializedName("message")
    private String message;

    @SerializedName("confirm_details")
    private BookingConfirmationItems confirm_details;

    public String getMessage() {
        return message;
    }

    public BookingConfirmationItems getConfirm_details() {
        return confirm_details;
    }
}
