/*
 * Gson fills every field by its @SerializedName key; @Expose marks each one, which matters only
 * when Gson is built to exclude fields without it. There are no setters, so values come only from
 * parsing, and any key absent from the reply leaves its field null, or false for isSuperHost.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booking as my_trips.php "tripdetailbyid" returns it under "data": the property, the host
 * card, the dates with their policies, the price lines and the status. Prices and dates are
 * display-ready strings.
 */
public class BookingDetailDataModel {

    @SerializedName("property_image")
    @Expose
    private String propertyImage;
    @SerializedName("host_image")
    @Expose
    private String hostImage;
    /**
     * Primitive boolean, so a missing or null key reads as false rather than null.
     */
    @SerializedName("isSuperHost")
    @Expose
    private boolean isSuperHost;
    @SerializedName("download_url")
    @Expose
    private String download_url;
    /**
     * Coordinates arrive as strings, this one and property_lng below; callers must parse them and
     * handle null before using them as numbers.
     */
    @SerializedName("property_lat")
    @Expose
    private String propertyLat;
    @SerializedName("property_lng")
    @Expose
    private String propertyLng;
    @SerializedName("property_title")
    @Expose
    private String propertyTitle;
    @SerializedName("property_location")
    @Expose
    private String propertyLocation;
    /**
     * Kept apart from price, booking_price_app and the fee fields; nothing here relates or adds
     * them, so each is shown exactly as the server sends it.
     */
    @SerializedName("total_price")
    @Expose
    private String total_price;
    /**
     * Two separate status keys, booking_status_val and booking_status, both kept as raw strings
     * with no mapping to constants here.
     */
    @SerializedName("booking_status_val")
    @Expose
    private String bookingStatusVal;
    @SerializedName("booking_status")
    @Expose
    private String bookingStatus;
    @SerializedName("host_name")
    @Expose
    private String hostName;
    @SerializedName("host_location")
    @Expose
    private String hostLocation;
    @SerializedName("host_email")
    @Expose
    private String hostEmail;
    @SerializedName("host_phone_no")
    @Expose
    private String hostPhoneNo;
    /**
     * Separate from bookingId at the end of the class; each keeps the server's own value, and
     * neither is derived from the other.
     */
    @SerializedName("full_booking_id")
    @Expose
    private String fullBookingId;
    @SerializedName("room_type")
    @Expose
    private String roomType;
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    @SerializedName("check_in")
    @Expose
    private String checkIn;
    @SerializedName("check_in_policy")
    @Expose
    private String checkInPolicy;
    @SerializedName("check_out")
    @Expose
    private String checkOut;
    @SerializedName("check_out_policy")
    @Expose
    private String checkOutPolicy;
    @SerializedName("nights")
    @Expose
    private String nights;
    @SerializedName("guests")
    @Expose
    private String guests;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("booking_price_app")
    @Expose
    private String bookingPriceApp;
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    @SerializedName("security_deposit")
    @Expose
    private String securityDeposit;
    @SerializedName("cleaning_fees")
    @Expose
    private String cleaningFees;
    @SerializedName("service_fees")
    @Expose
    private String serviceFees;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    /**
     * The key spelling must match the server's JSON exactly; the Java field can be renamed freely,
     * but changing the annotation string stops the value from being read.
     */
    @SerializedName("cencellation_policy")
    @Expose
    private String cencellationPolicy;
    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    public String getPropertyImage() {
        return propertyImage;
    }

    public String getHostImage() {
        return hostImage;
    }

    /**
     * Named getIsSuperHost rather than isSuperHost, so callers use this exact name.
     */
    public boolean getIsSuperHost() {
        return isSuperHost;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getPropertyLat() {
        return propertyLat;
    }

    public String getPropertyLng() {
        return propertyLng;
    }

    public String getPropertyTitle() {
        return propertyTitle;
    }

    public String getPropertyLocation() {
        return propertyLocation;
    }

    /**
     * Getter names follow the field names, underscores included, so download_url and total_price
     * keep them.
     */
    public String getTotal_price() {
        return total_price;
    }

    public String getBookingStatusVal() {
        return bookingStatusVal;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostLocation() {
        return hostLocation;
    }

    public String getHostEmail() {
        return hostEmail;
    }

    public String getHostPhoneNo() {
        return hostPhoneNo;
    }

    public String getFullBookingId() {
        return fullBookingId;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckInPolicy() {
        return checkInPolicy;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getCheckOutPolicy() {
        return checkOutPolicy;
    }

    public String getNights() {
        return nights;
    }

    public String getGuests() {
        return guests;
    }

    public String getPrice() {
        return price;
    }

    public String getBookingPriceApp() {
        return bookingPriceApp;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public String getCleaningFees() {
        return cleaningFees;
    }

    public String getServiceFees() {
        return serviceFees;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCencellationPolicy() {
        return cencellationPolicy;
    }

    public String getBookingId() {
        return bookingId;
    }
}
