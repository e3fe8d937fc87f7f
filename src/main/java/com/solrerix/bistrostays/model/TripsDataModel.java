package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the guest's bookings in the my_trips.php "my_trips_list" reply: the booking id used for
 * detail, chat and cancel, the property (id, banner, title, place, room type), dates, price,
 * status code and label, the booking number shown, the host card, whether the guest may still
 * cancel ("y") and the invoice URL. The key "locaton" is spelled as the getter is, like
 * MyReservationDataModel's.
 */
public class TripsDataModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("property_id")
    @Expose
    private String propertyId;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("locaton")
    @Expose
    private String locaton;

    @SerializedName("room_type")
    @Expose
    private String roomType;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("booking_status_val")
    @Expose
    private String bookingStatusVal;

    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    @SerializedName("host_name")
    @Expose
    private String hostName;

    @SerializedName("host_location")
    @Expose
    private String hostLocation;

    @SerializedName("host_image")
    @Expose
    private String hostImage;

    @SerializedName("isSuperHost")
    @Expose
    private boolean isSuperHost;

    @SerializedName("isInstantBook")
    @Expose
    private boolean isInstantBook;

    @SerializedName("cancel_trip")
    @Expose
    private String cancelTrip;

    @SerializedName("download_url")
    @Expose
    private String download_url;

    public String getId() {
        return id;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLocaton() {
        return locaton;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getBookingStatusVal() {
        return bookingStatusVal;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostLocation() {
        return hostLocation;
    }

    public String getHostImage() {
        return hostImage;
    }

    public boolean getIsSuperHost() {
        return isSuperHost;
    }

    public boolean getIsInstantBook() {
        return isInstantBook;
    }

    public String getCancelTrip() {
        return cancelTrip;
    }

    public String getDownload_url() {
        return download_url;
    }
}
