/*
 * Gson-mapped bundle of booking details: listing data, stay dates, guest data, price lines, payout
 * details and timezone data. Each field is filled independently from the JSON key in its
 * @SerializedName, and the accessors only read or overwrite fields, with no validation, formatting
 * or cross-field checks. Several values come in pairs, such as a display form and a plain value,
 * or a shown date and a hidden date, and the class never keeps the two members of a pair in step.
 * Keys missing from the JSON leave their fields null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with no declared serialVersionUID, so adding or removing fields changes the
 * computed id and breaks reading older copies. A non-null timezoneArray also needs TimeZoneItems
 * to be Serializable. toString is not overridden, so logging prints only the class name and hash.
 */
public class BookingConfirmationItems  implements Serializable {

    @SerializedName("timezone")
    @Expose
    private String timezone;

    /**
     * timezone holds a single String while timezoneArray holds a list; setting one does not change
     * the other.
     */
    @SerializedName("timezoneArray")
    @Expose
    private ArrayList<TimeZoneItems> timezoneArray;

    /**
     * This field and the payout fields below (bank, IFSC code, holder name and address,
     * preference) are plain Strings. No format check, trimming or masking happens here, so any
     * check has to be done by the caller before the setter or after the getter.
     */
    @SerializedName("account_num")
    @Expose
    private String account_num;

    /**
     * Accessors here sit above the field they use; Java resolves fields regardless of declaration
     * order, so moving either one does not change behaviour.
     */
    public String getReservation_trip_description() {
        return reservation_trip_description;
    }

    public void setReservation_trip_description(String reservation_trip_description) {
        this.reservation_trip_description = reservation_trip_description;
    }

    @SerializedName("reservation_trip_description")
    @Expose
    private String reservation_trip_description;

    @SerializedName("guest_aboutme")
    @Expose
    private String guest_aboutme;

    @SerializedName("guest_address")
    @Expose
    private String guest_address;

    /**
     * guests and number_of_guests come from two distinct keys and are never reconciled. Both are
     * Strings, so a count has to be parsed before use.
     */
    @SerializedName("guests")
    @Expose
    private String guests;

    public String getGuest_additional_fee() {
        return guest_additional_fee;
    }

    public void setGuest_additional_fee(String guest_additional_fee) {
        this.guest_additional_fee = guest_additional_fee;
    }

    /**
     * Stored as the JSON gives it; the class does not add it into total or subtotal.
     */
    @SerializedName("guest_additional_fee")
    @Expose
    private String guest_additional_fee;

    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    @SerializedName("bank_name")
    @Expose
    private String bank_name;

    @SerializedName("ifsc_code")
    @Expose
    private String ifsc_code;

    @SerializedName("holder_name")
    @Expose
    private String holder_name;

    @SerializedName("payout_preference")
    @Expose
    private String payout_preference;

    @SerializedName("holder_address")
    @Expose
    private String holder_address;

    @SerializedName("number_of_guests")
    @Expose
    private String number_of_guests;

    /**
     * This key is separate from phone_number, and neither value is copied into the other.
     */
    @SerializedName("reservation_phone_number")
    @Expose
    private String reservation_phone_number;

    /**
     * amount, service_fee and listing_service_fee are three separate keys; nothing here relates
     * them to each other or adds them up.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("service_fee")
    @Expose
    private String service_fee;

    /**
     * Null when the JSON has no such key, so compare it only after a null check.
     */
    @SerializedName("special_offer_id")
    @Expose
    private String special_offer_id;

    @SerializedName("listing_service_fee")
    @Expose
    private String listing_service_fee;

    /**
     * Null until Gson or setBooking_id fills it; no constructor requires it, so an object can
     * exist without a booking id.
     */
    @SerializedName("booking_id")
    @Expose
    private String booking_id;

    public String getListing_title() {
        return listing_title;
    }

    public void setListing_title(String listing_title) {
        this.listing_title = listing_title;
    }

    public ArrayList<String> getListing_images() {
        return listing_images;
    }

    public void setListing_images(ArrayList<String> listing_images) {
        this.listing_images = listing_images;
    }

    /**
     * Gson builds an ArrayList from the JSON array's strings. The getter returns that same list
     * and the setter stores the caller's list, so edits on either side show through. The field is
     * null if the key is missing, and an empty JSON array gives an empty list.
     */
    @SerializedName("listing_images")
    @Expose
    private ArrayList<String> listing_images;

    @SerializedName("listing_title")
    @Expose
    private String listing_title;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("room_type")
    @Expose
    private String room_type;

    @SerializedName("cancelation")
    @Expose
    private String cancelation;

    /**
     * cancelation and cancelation_policies are read from different keys and stored independently
     * of each other.
     */
    @SerializedName("cancelation_policies")
    @Expose
    private String cancelation_policies;

    @SerializedName("house_rules_policy")
    @Expose
    private String house_rules_policy;

    /**
     * Dates are kept as raw Strings in whatever form the JSON uses; nothing here parses them or
     * checks that check-out comes after check-in.
     */
    @SerializedName("check_in_date")
    @Expose
    private String check_in_date;

    @SerializedName("check_out_date")
    @Expose
    private String check_out_date;

    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * cleaning_fee and cleaning_fee_value are filled from different keys, and the class never
     * derives one from the other, so both must be set when building an object by hand. The same
     * holds for the subtotal and security deposit pairs.
     */
    @SerializedName("cleaning_fee")
    @Expose
    private String cleaning_fee;

    @SerializedName("cleaning_fee_value")
    @Expose
    private String cleaning_fee_value;

    /**
     * The nights count is a String: Integer.parseInt("3") gives 3, while null or non-numeric text
     * throws NumberFormatException.
     */
    @SerializedName("nights")
    @Expose
    private String nights;

    @SerializedName("subtotal")
    @Expose
    private String subtotal;

    @SerializedName("subtotal_value")
    @Expose
    private String subtotal_value;

    @SerializedName("security_deposit")
    @Expose
    private String security_deposit;

    @SerializedName("security_deposit_value")
    @Expose
    private String security_deposit_value;

    @SerializedName("total")
    @Expose
    private String total;

    /**
     * Like total_value's partner total, this is a separate key; updating total through setTotal
     * leaves total_value as it was.
     */
    @SerializedName("total_value")
    @Expose
    private String total_value;

    /**
     * listing_id and hosting_id are read from separate keys and are not checked against each
     * other.
     */
    @SerializedName("listing_id")
    @Expose
    private String listing_id;

    @SerializedName("hosting_id")
    @Expose
    private String hosting_id;

    /**
     * The hidden check-in, check-out and security deposit values come from their own keys and are
     * not derived from check_in_date, check_out_date or security_deposit.
     */
    @SerializedName("hidden_check_in")
    @Expose
    private String hidden_check_in;

    @SerializedName("hidden_check_out")
    @Expose
    private String hidden_check_out;

    @SerializedName("hidden_security_deposit")
    @Expose
    private String hidden_security_deposit;

    public String getTotal_value() {
        return total_value;
    }

    public void setTotal_value(String total_value) {
        this.total_value = total_value;
    }

    public String getCheck_in_date() {
        return check_in_date;
    }

    public void setCheck_in_date(String check_in_date) {
        this.check_in_date = check_in_date;
    }

    public String getCheck_out_date() {
        return check_out_date;
    }

    public void setCheck_out_date(String check_out_date) {
        this.check_out_date = check_out_date;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCleaning_fee() {
        return cleaning_fee;
    }

    public void setCleaning_fee(String cleaning_fee) {
        this.cleaning_fee = cleaning_fee;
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

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSecurity_deposit() {
        return security_deposit;
    }

    public void setSecurity_deposit(String security_deposit) {
        this.security_deposit = security_deposit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getListing_id() {
        return listing_id;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    public String getHosting_id() {
        return hosting_id;
    }

    public void setHosting_id(String hosting_id) {
        this.hosting_id = hosting_id;
    }

    public String getHidden_check_in() {
        return hidden_check_in;
    }

    public void setHidden_check_in(String hidden_check_in) {
        this.hidden_check_in = hidden_check_in;
    }

    public String getHidden_check_out() {
        return hidden_check_out;
    }

    public void setHidden_check_out(String hidden_check_out) {
        this.hidden_check_out = hidden_check_out;
    }

    public String getHidden_security_deposit() {
        return hidden_security_deposit;
    }

    public void setHidden_security_deposit(String hidden_security_deposit) {
        this.hidden_security_deposit = hidden_security_deposit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getListing_service_fee() {
        return listing_service_fee;
    }

    public void setListing_service_fee(String listing_service_fee) {
        this.listing_service_fee = listing_service_fee;
    }

    public String getReservation_phone_number() {
        return reservation_phone_number;
    }

    public void setReservation_phone_number(String reservation_phone_number) {
        this.reservation_phone_number = reservation_phone_number;
    }

    public String getSpecial_offer_id() {
        return special_offer_id;
    }

    public void setSpecial_offer_id(String special_offer_id) {
        this.special_offer_id = special_offer_id;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getHolder_address() {
        return holder_address;
    }

    public void setHolder_address(String holder_address) {
        this.holder_address = holder_address;
    }

    public String getPayout_preference() {
        return payout_preference;
    }

    public void setPayout_preference(String payout_preference) {
        this.payout_preference = payout_preference;
    }

    public String getNumber_of_guests() {
        return number_of_guests;
    }

    public void setNumber_of_guests(String number_of_guests) {
        this.number_of_guests = number_of_guests;
    }

    public String getGuest_aboutme() {
        return guest_aboutme;
    }

    public void setGuest_aboutme(String guest_aboutme) {
        this.guest_aboutme = guest_aboutme;
    }

    public String getGuest_address() {
        return guest_address;
    }

    public void setGuest_address(String guest_address) {
        this.guest_address = guest_address;
    }

    public String getCleaning_fee_value() {
        return cleaning_fee_value;
    }

    public void setCleaning_fee_value(String cleaning_fee_value) {
        this.cleaning_fee_value = cleaning_fee_value;
    }

    public String getSubtotal_value() {
        return subtotal_value;
    }

    public void setSubtotal_value(String subtotal_value) {
        this.subtotal_value = subtotal_value;
    }

    public String getSecurity_deposit_value() {
        return security_deposit_value;
    }

    public void setSecurity_deposit_value(String security_deposit_value) {
        this.security_deposit_value = security_deposit_value;
    }

    public String getCancelation() {
        return cancelation;
    }

    public void setCancelation(String cancelation) {
        this.cancelation = cancelation;
    }

    public String getCancelation_policies() {
        return cancelation_policies;
    }

    public void setCancelation_policies(String cancelation_policies) {
        this.cancelation_policies = cancelation_policies;
    }

    public String getHouse_rules_policy() {
        return house_rules_policy;
    }

    public void setHouse_rules_policy(String house_rules_policy) {
        this.house_rules_policy = house_rules_policy;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns the stored list itself, or null if the key was absent; changes made through it alter
     * this object.
     */
    public ArrayList<TimeZoneItems> getTimezoneArray() {
        return timezoneArray;
    }

    /**
     * Stores the given reference without copying, so later changes by the caller show up here.
     */
    public void setTimezoneArray(ArrayList<TimeZoneItems> timezoneArray) {
        this.timezoneArray = timezoneArray;
    }
}
