/*
 * Gson-mapped booking-amount data: two String prices, an extra guest fee, a guest count, a status
 * flag, a message and two nested breakdowns, one for request booking and one for instant booking.
 * Gson builds each nested object from its JSON sub-object and leaves it null if its key is
 * missing. The class only stores values and never chooses between the two booking paths. It is
 * Serializable with no declared serialVersionUID, so changing its fields breaks reading previously
 * serialized copies.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingAmountPOJO implements Serializable {

    @SerializedName("price_request_book")
    private String priceRequestBook;

    @SerializedName("extra_guest_fee_cal")
    private BookingAmountExtraGuestFeeCal extraGuestFeeCal;

    /**
     * An absent key leaves 0, the same as an explicit 0, so the two cannot be told apart. Gson
     * also accepts a quoted number such as "2" here, but a non-numeric string or a value outside
     * int range fails parsing.
     */
    @SerializedName("guest_number")
    private int guestNumber;

    /**
     * Java serialization of this object writes the nested breakdowns too, so their types must also
     * be Serializable or writing fails with NotSerializableException.
     */
    @SerializedName("instant_book")
    private BookingAmountInstantBook instantBook;

    @SerializedName("message")
    private String message;

    @SerializedName("extra_guest_fee")
    private String extraGuestFee;

    /**
     * Defaults to false when the key is missing, so it cannot be told apart from an explicit
     * false.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("request_book")
    private BookingAmountRequestBook requestBook;

    @SerializedName("price_instant_book")
    private String priceInstantBook;

    public void setPriceRequestBook(String priceRequestBook) {
        this.priceRequestBook = priceRequestBook;
    }

    public String getPriceRequestBook() {
        return priceRequestBook;
    }

    public void setExtraGuestFeeCal(BookingAmountExtraGuestFeeCal extraGuestFeeCal) {
        this.extraGuestFeeCal = extraGuestFeeCal;
    }

    public BookingAmountExtraGuestFeeCal getExtraGuestFeeCal() {
        return extraGuestFeeCal;
    }

    public void setGuestNumber(int guestNumber) {
        this.guestNumber = guestNumber;
    }

    public int getGuestNumber() {
        return guestNumber;
    }

    public void setInstantBook(BookingAmountInstantBook instantBook) {
        this.instantBook = instantBook;
    }

    public BookingAmountInstantBook getInstantBook() {
        return instantBook;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setExtraGuestFee(String extraGuestFee) {
        this.extraGuestFee = extraGuestFee;
    }

    public String getExtraGuestFee() {
        return extraGuestFee;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setRequestBook(BookingAmountRequestBook requestBook) {
        this.requestBook = requestBook;
    }

    public BookingAmountRequestBook getRequestBook() {
        return requestBook;
    }

    public void setPriceInstantBook(String priceInstantBook) {
        this.priceInstantBook = priceInstantBook;
    }

    public String getPriceInstantBook() {
        return priceInstantBook;
    }

    /**
     * Embeds the nested objects through their own toString, e.g. instant_book =
     * 'InstantBook{...}', and quotes even the int and boolean values, giving guest_number = '2'.
     */
    @Override
    public String toString() {
        return
                "BookingAmountPOJO{" +
                        "price_request_book = '" + priceRequestBook + '\'' +
                        ",extra_guest_fee_cal = '" + extraGuestFeeCal + '\'' +
                        ",guest_number = '" + guestNumber + '\'' +
                        ",instant_book = '" + instantBook + '\'' +
                        ",message = '" + message + '\'' +
                        ",extra_guest_fee = '" + extraGuestFee + '\'' +
                        ",status = '" + status + '\'' +
                        ",request_book = '" + requestBook + '\'' +
                        ",price_instant_book = '" + priceInstantBook + '\'' +
                        "}";
    }
}
