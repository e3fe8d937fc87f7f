/*
 * Holds one reservation row as Gson fills it from JSON. Each field is bound to a JSON key by
 * @SerializedName, and the getters and setters only read or replace that field, with no checks or
 * conversion. A key absent from the JSON leaves a String field null and a boolean field false, so
 * callers must handle both. Nothing is derived from or shared between fields, and values such as
 * price and date stay as raw strings.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyReservationDataModel {
    @SerializedName("id")
    @Expose
    private String id;
    /** The reserved place, which the row's banner opens. */
    @SerializedName("property_id")
    @Expose
    private String propertyId;

    /**
     * This field has no setter, so after construction only Gson, writing the field by reflection,
     * fills it.
     */
    public String getPropertyId() {
        return propertyId;
    }
    @SerializedName("banner_image")
    @Expose
    private String banner_image;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("booking_id")
    @Expose
    private String booking_id;
    @SerializedName("guest_image")
    @Expose
    private String guest_image;
    @SerializedName("guest_name")
    @Expose
    private String guest_name;
    @SerializedName("guest_location")
    @Expose
    private String guest_location;
    /**
     * The Java name copies the JSON key "locaton" as written. Changing the annotation value to any
     * other spelling would stop Gson from filling this field.
     */
    @SerializedName("locaton")
    @Expose
    private String locaton;
    /**
     * Holds JSON true or false. When the key is missing, the field keeps Java's default false,
     * which cannot be told apart from an explicit false.
     */
    @SerializedName("isInstantBook")
    @Expose
    private boolean isInstantBook;
    @SerializedName("isSuperHost")
    @Expose
    private boolean isSuperHost;
    @SerializedName("download_url")
    @Expose
    private String download_url;
    /**
     * Bound to the JSON key "can_url" while the Java name is camelCase, unlike the underscore
     * names above; both styles map only through the annotation value.
     */
    @SerializedName("can_url")
    @Expose
    private String canUrl;
    @SerializedName("room_type")
    @Expose
    private String roomType;
    @SerializedName("final_status")
    @Expose
    private String finalStatus;
    /**
     * Held as a String despite the is- prefix, so callers compare its text rather than test a
     * boolean.
     */
    @SerializedName("is_claim_sec")
    @Expose
    private String isClaimSec;
    @SerializedName("booking_status_val")
    @Expose
    private String bookingStatusVal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getGuest_location() {
        return guest_location;
    }

    public void setGuest_location(String guest_location) {
        this.guest_location = guest_location;
    }

    public String getLocaton() {
        return locaton;
    }

    public void setLocaton(String locaton) {
        this.locaton = locaton;
    }

    public String getGuest_image() {
        return guest_image;
    }

    public void setGuest_image(String guest_image) {
        this.guest_image = guest_image;
    }

    public String getGuest_name() {
        return guest_name;
    }

    public void setGuest_name(String guest_name) {
        this.guest_name = guest_name;
    }

    /**
     * Gson writes the boolean field directly by reflection, so this is-style accessor pair plays
     * no part in deserialization.
     */
    public boolean isInstantBook() {
        return isInstantBook;
    }

    public void setInstantBook(boolean instantBook) {
        isInstantBook = instantBook;
    }

    public boolean isSuperHost() {
        return isSuperHost;
    }

    public void setSuperHost(boolean superHost) {
        isSuperHost = superHost;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getCanUrl() {
        return canUrl;
    }

    public void setCanUrl(String canUrl) {
        this.canUrl = canUrl;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public String getIsClaimSec() {
        return isClaimSec;
    }

    public void setIsClaimSec(String isClaimSec) {
        this.isClaimSec = isClaimSec;
    }

    public String getBookingStatusVal() {
        return bookingStatusVal;
    }

    public void setBookingStatusVal(String bookingStatusVal) {
        this.bookingStatusVal = bookingStatusVal;
    }
}
