package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of property_booking.php request_book: a message and the id of the new booking request,
 * which is also the key of its conversation.
 */
public class RequestToBookPOJO {

    @SerializedName("message")
    private String message;

    @SerializedName("booking_id")
    private String booking_id;

    public String getMessage() {
        return message;
    }

    public String getBooking_id() {
        return booking_id;
    }
}
