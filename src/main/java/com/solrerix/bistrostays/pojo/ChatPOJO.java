/*
 * Holds one chat thread reply as Gson maps it from JSON. The message list under "messages" sits
 * beside booking, host, guest and property details and the reply's "status" and "message" pair.
 * Each field is bound to its JSON key by @SerializedName, and the @Expose marks let it pass a Gson
 * that keeps only exposed fields. Callers read values through the getters after parsing and may
 * overwrite them through the setters. The class does no checks or conversion of its own.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.ChatDataModel;

import java.util.ArrayList;

/**
 * This is a chat message POJO class.
 */
public class ChatPOJO {

    /**
     * Stays null, not empty, when the reply has no "messages" key, so callers must test for null
     * before iterating.
     */
    @Expose
    @SerializedName("messages")
    private ArrayList<ChatDataModel> arrayList;

    /**
     * booking_status and bookingStatusVal come from two separate keys and are kept apart, and
     * nothing here derives one from the other.
     */
    @Expose
    @SerializedName("booking_status")
    private String booking_status;

    @Expose
    @SerializedName("booking_status_val")
    private String bookingStatusVal;

    @Expose
    @SerializedName("booking_date")
    private String booking_date;


    @Expose
    @SerializedName("check_in")
    private String check_in;

    @Expose
    @SerializedName("check_out")
    private String check_out;

    @Expose
    @SerializedName("check_in_policy")
    private String check_in_policy;

    @Expose
    @SerializedName("check_out_policy")
    private String check_out_policy;

    /**
     * Nights and guests arrive as text, so a caller that needs numbers must parse them and handle
     * null or non-numeric values itself.
     */
    @Expose
    @SerializedName("nights")
    private String nights;

    @Expose
    @SerializedName("guests")
    private String guests;

    /**
     * Primitive booleans default to false when the key is missing, so an absent key and false
     * cannot be told apart.
     */
    @Expose
    @SerializedName("isSuperHost")
    private boolean isSuperHost;

    @Expose
    @SerializedName("isOwner")
    private boolean isOwner;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("host_img")
    private String host_img;

    @Expose
    @SerializedName("host_name")
    private String host_name;

    @Expose
    @SerializedName("host_location")
    private String host_location;

    @Expose
    @SerializedName("guest_img")
    private String guest_img;

    @Expose
    @SerializedName("guest_name")
    private String guest_name;

    @Expose
    @SerializedName("guest_location")
    private String guest_location;

    @Expose
    @SerializedName("property_description")
    private String property_description;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Like the other primitive flags, this reads false if the reply omits "status".
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("property_image")
    private String property_image;

    @Expose
    @SerializedName("property_title")
    private String property_title;

    @Expose
    @SerializedName("property_location")
    private String property_location;

    @Expose
    @SerializedName("property_price")
    private String property_price;

    /**
     * These three flags are strings rather than booleans, so whatever form the server sends is
     * kept as text for the caller to compare.
     */
    @Expose
    @SerializedName("display_offer_accept_reject")
    private String display_offer_accept_reject;

    @Expose
    @SerializedName("display_pay_now")
    private String display_pay_now;

    @Expose
    @SerializedName("isOfferSent")
    private String isOfferSent;

    public String getDisplay_offer_accept_reject() {
        return display_offer_accept_reject;
    }

    public void setDisplay_offer_accept_reject(String display_offer_accept_reject) {
        this.display_offer_accept_reject = display_offer_accept_reject;
    }

    public String getDisplay_pay_now() {
        return display_pay_now;
    }

    public void setDisplay_pay_now(String display_pay_now) {
        this.display_pay_now = display_pay_now;
    }

    /**
     * Gson fills the field directly by reflection, not through this getter or the setter below.
     */
    public boolean isOwner() {
        return isOwner;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setIsOwner(Boolean owner) {
        isOwner = owner;
    }

    public String getProperty_description() {
        return property_description;
    }

    public void setProperty_description(String property_description) {
        this.property_description = property_description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getProperty_image() {
        return property_image;
    }

    public void setProperty_image(String property_image) {
        this.property_image = property_image;
    }

    public String getProperty_title() {
        return property_title;
    }

    public void setProperty_title(String property_title) {
        this.property_title = property_title;
    }

    public String getProperty_location() {
        return property_location;
    }

    public void setProperty_location(String property_location) {
        this.property_location = property_location;
    }

    public String getProperty_price() {
        return property_price;
    }

    public void setProperty_price(String property_price) {
        this.property_price = property_price;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public String getCheck_in_policy() {
        return check_in_policy;
    }

    public void setCheck_in_policy(String check_in_policy) {
        this.check_in_policy = check_in_policy;
    }

    public String getCheck_out_policy() {
        return check_out_policy;
    }

    public void setCheck_out_policy(String check_out_policy) {
        this.check_out_policy = check_out_policy;
    }

    public String getNights() {
        return nights;
    }

    public void setNights(String nights) {
        this.nights = nights;
    }

    public String getGuests() {
        return guests;
    }

    public void setGuests(String guests) {
        this.guests = guests;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHost_img() {
        return host_img;
    }

    public void setHost_img(String host_img) {
        this.host_img = host_img;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getHost_location() {
        return host_location;
    }

    public void setHost_location(String host_location) {
        this.host_location = host_location;
    }

    public String getGuest_img() {
        return guest_img;
    }

    public void setGuest_img(String guest_img) {
        this.guest_img = guest_img;
    }

    public String getGuest_name() {
        return guest_name;
    }

    public void setGuest_name(String guest_name) {
        this.guest_name = guest_name;
    }

    public String getGuest_location() {
        return guest_location;
    }

    public void setGuest_location(String guest_location) {
        this.guest_location = guest_location;
    }

    public String getIsOfferSent() {
        return isOfferSent;
    }

    public void setIsOfferSent(String isOfferSent) {
        this.isOfferSent = isOfferSent;
    }

    /**
     * Reads the value Gson stored from the "isSuperHost" key; setSuperHost writes the same field.
     */
    public boolean isSuperHost() {
        return isSuperHost;
    }

    public void setSuperHost(boolean superHost) {
        isSuperHost = superHost;
    }

    /**
     * Returns the same list object Gson built, so changes made through it show up in this
     * instance.
     */
    public ArrayList<ChatDataModel> getArrayList() {
        return arrayList;
    }

    /**
     * Stores the given reference as is, so later edits to that list affect this object.
     */
    public void setArrayList(ArrayList<ChatDataModel> arrayList) {
        this.arrayList = arrayList;
    }

    public String getBookingStatusVal() {
        return bookingStatusVal;
    }

    public void setBookingStatusVal(String bookingStatusVal) {
        this.bookingStatusVal = bookingStatusVal;
    }
}
