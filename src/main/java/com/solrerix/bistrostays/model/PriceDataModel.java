/*
 * Carries a listing's pricing and stay rules as Gson reads them from JSON: currency, nightly,
 * weekly, monthly and instant prices, fees, stay limits, check-in and check-out times, sublet
 * details and a list of special dates. Each field is bound by @SerializedName, and the accessors
 * only store or return it, with no parsing or validation. Amounts and limits are kept as Strings,
 * so any arithmetic needs the caller to parse them first. Missing keys leave fields null or false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceDataModel {

    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    /**
     * The JSON key is "nighly_price" exactly, and the field and accessors copy that spelling. A
     * server key spelled any other way would leave this field null.
     */
    @SerializedName("nighly_price")
    @Expose
    private String nighlyPrice;
    @SerializedName("weekly_price")
    @Expose
    private String weeklyPrice;
    @SerializedName("monthly_price")
    @Expose
    private String monthlyPrice;
    /**
     * Stored as text. Gson also accepts a JSON number in a String field and keeps its literal
     * digits, so both "120" and 120 arrive as the string 120.
     */
    @SerializedName("instant_price")
    @Expose
    private String instantPrice;
    /**
     * The JSON key "instant" differs from the field name, so only the annotation links them. A
     * missing key means false.
     */
    @SerializedName("instant")
    @Expose
    private boolean isInstantBook;
    @SerializedName("cleaning_fee")
    @Expose
    private String cleaningFees;
    @SerializedName("security_deposit")
    @Expose
    private String securityDeposit;
    @SerializedName("cancelation_policies")
    @Expose
    private String cancelationPolicies;
    @SerializedName("minimum_stay")
    @Expose
    private String minimumStay;
    @SerializedName("maximum_stay")
    @Expose
    private String maximumStay;
    @SerializedName("check_out_before")
    @Expose
    private String checkOutBefore;
    @SerializedName("check_in_after")
    @Expose
    private String checkInAfter;
    @SerializedName("hours")
    @Expose
    private String hours;
    @SerializedName("is_sublet")
    @Expose
    private boolean isSublet;
    /**
     * Gson maps the nested object into SubletDataModel. The field is null when "sublet_data" is
     * absent or JSON null, whatever is_sublet says, since no code here links the two.
     */
    @SerializedName("sublet_data")
    @Expose
    private SubletDataModel subletData;
    /**
     * Gson builds an ArrayList from the JSON array. An absent key leaves this field null rather
     * than empty, so callers must check it before iterating.
     */
    @SerializedName("special_dates")
    @Expose
    private ArrayList<SpecialDateDataModel> specialDate;
    @SerializedName("guest_charge")
    @Expose
    private String guestCharge;
    /**
     * The keys guest_charge_w and guest_charge_m fill these two fields. No code here relates them
     * to guestCharge or to the weekly and monthly prices.
     */
    @SerializedName("guest_charge_w")
    @Expose
    private String guestChargeWeekly;
    @SerializedName("guest_charge_m")
    @Expose
    private String guestChargemonthly;

    @SerializedName("per_night_guest_after")
    @Expose
    private String per_night_guest_after;


    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getNighlyPrice() {
        return nighlyPrice;
    }

    public void setNighlyPrice(String nighlyPrice) {
        this.nighlyPrice = nighlyPrice;
    }

    public String getWeeklyPrice() {
        return weeklyPrice;
    }

    public void setWeeklyPrice(String weeklyPrice) {
        this.weeklyPrice = weeklyPrice;
    }

    public String getMonthlyPrice() {
        return monthlyPrice;
    }

    public void setMonthlyPrice(String monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public boolean isInstantBook() {
        return isInstantBook;
    }

    public void setInstantBook(boolean instantBook) {
        isInstantBook = instantBook;
    }

    public String getInstantPrice() {
        return instantPrice;
    }

    public void setInstantPrice(String instantPrice) {
        this.instantPrice = instantPrice;
    }

    public String getGuestCharge() {
        return guestCharge;
    }

    public void setGuestCharge(String guestCharge) {
        this.guestCharge = guestCharge;
    }

    public String getGuestChargeWeekly() {
        return guestChargeWeekly;
    }

    public void setGuestChargeWeekly(String guestChargeWeekly) {
        this.guestChargeWeekly = guestChargeWeekly;
    }

    public String getGuestChargemonthly() {
        return guestChargemonthly;
    }

    public void setGuestChargemonthly(String guestChargemonthly) {
        this.guestChargemonthly = guestChargemonthly;
    }

    public String getCleaningFees() {
        return cleaningFees;
    }

    public void setCleaningFees(String cleaningFees) {
        this.cleaningFees = cleaningFees;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public String getCancelationPolicies() {
        return cancelationPolicies;
    }

    public void setCancelationPolicies(String cancelationPolicies) {
        this.cancelationPolicies = cancelationPolicies;
    }

    public String getMinimumStay() {
        return minimumStay;
    }

    public void setMinimumStay(String minimumStay) {
        this.minimumStay = minimumStay;
    }

    public String getMaximumStay() {
        return maximumStay;
    }

    public void setMaximumStay(String maximumStay) {
        this.maximumStay = maximumStay;
    }

    public String getCheckOutBefore() {
        return checkOutBefore;
    }

    public void setCheckOutBefore(String checkOutBefore) {
        this.checkOutBefore = checkOutBefore;
    }

    public String getCheckInAfter() {
        return checkInAfter;
    }

    public void setCheckInAfter(String checkInAfter) {
        this.checkInAfter = checkInAfter;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public boolean isSublet() {
        return isSublet;
    }

    public void setSublet(boolean sublet) {
        isSublet = sublet;
    }

    public SubletDataModel getSubletData() {
        return subletData;
    }

    public void setSubletData(SubletDataModel subletData) {
        this.subletData = subletData;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this model's list.
     */
    public ArrayList<SpecialDateDataModel> getSpecialDate() {
        return specialDate;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getSpecialDate().
     */
    public void setSpecialDate(ArrayList<SpecialDateDataModel> specialDate) {
        this.specialDate = specialDate;
    }

    public String getPer_night_guest_after() {
        return per_night_guest_after;
    }

    public void setPer_night_guest_after(String per_night_guest_after) {
        this.per_night_guest_after = per_night_guest_after;
    }
}
