/*
 * Bundles a set of money figures as Gson reads them: commission, total paid, service fees, booking
 * amount, net earnings and total earnings. Every amount is a String, so this class does no
 * arithmetic. Serializable lets the object travel in an Intent or Bundle.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialInformationModel implements Serializable {
    /**
     * The key "commision" is spelled exactly as the JSON carries it; changing the spelling here
     * would leave the field null.
     */
    @Expose
    @SerializedName("commision")
    private String commision;
    @Expose
    @SerializedName("total_paid")
    private String total_paid;
    @Expose
    @SerializedName("service_fees")
    private String service_fees;
    @Expose
    @SerializedName("booking_amount")
    private String booking_amount;
    @Expose
    @SerializedName("net_earnings")
    private String net_earnings;
    /**
     * Null when the key is absent; callers must parse the text before summing or comparing
     * amounts.
     */
    @Expose
    @SerializedName("total_earnings")
    private String total_earnings;

    public String getTotal_earnings() {
        return total_earnings;
    }

    public void setTotal_earnings(String total_earnings) {
        this.total_earnings = total_earnings;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getNet_earnings() {
        return net_earnings;
    }

    public void setNet_earnings(String net_earnings) {
        this.net_earnings = net_earnings;
    }

    public String getBooking_amount() {
        return booking_amount;
    }

    public void setBooking_amount(String booking_amount) {
        this.booking_amount = booking_amount;
    }

    public String getService_fees() {
        return service_fees;
    }

    public void setService_fees(String service_fees) {
        this.service_fees = service_fees;
    }

    public String getTotal_paid() {
        return total_paid;
    }

    public void setTotal_paid(String total_paid) {
        this.total_paid = total_paid;
    }
}
