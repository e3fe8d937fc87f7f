/*
 * Gson-mapped request-booking breakdown: day, week and month calculations as nested objects,
 * alongside security deposit, cleaning fee, service fee and total as Strings. Values are stored as
 * received. No method derives the total or picks which of the three calculations applies, so that
 * choice belongs to the caller. Missing keys leave fields null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingAmountRequestBook implements Serializable {

    /**
     * The three nested calculations are independent, and any of them may be null when its key is
     * absent, so check each one before reading its contents.
     */
    @SerializedName("day_cal")
    private DayCal dayCal;

    @SerializedName("security_deposit")
    private String securityDeposit;

    @SerializedName("cleaning_fee")
    private String cleaningFee;

    @SerializedName("month_cal")
    private MonthCal monthCal;

    @SerializedName("service_fee")
    private String serviceFee;

    @SerializedName("week_cal")
    private WeekCal weekCal;

    /**
     * Kept as the JSON gives it; it is not recomputed from the fee fields above.
     */
    @SerializedName("price_total")
    private String priceTotal;

    public void setDayCal(DayCal dayCal) {
        this.dayCal = dayCal;
    }

    public DayCal getDayCal() {
        return dayCal;
    }

    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public void setCleaningFee(String cleaningFee) {
        this.cleaningFee = cleaningFee;
    }

    public String getCleaningFee() {
        return cleaningFee;
    }

    public void setMonthCal(MonthCal monthCal) {
        this.monthCal = monthCal;
    }

    public MonthCal getMonthCal() {
        return monthCal;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setWeekCal(WeekCal weekCal) {
        this.weekCal = weekCal;
    }

    public WeekCal getWeekCal() {
        return weekCal;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    /**
     * Prints under the label RequestBook and nests dayCal, monthCal and weekCal through their own
     * toString, so their part of the output depends on those types.
     */
    @Override
    public String toString() {
        return
                "RequestBook{" +
                        "day_cal = '" + dayCal + '\'' +
                        ",security_deposit = '" + securityDeposit + '\'' +
                        ",cleaning_fee = '" + cleaningFee + '\'' +
                        ",month_cal = '" + monthCal + '\'' +
                        ",service_fee = '" + serviceFee + '\'' +
                        ",week_cal = '" + weekCal + '\'' +
                        ",price_total = '" + priceTotal + '\'' +
                        "}";
    }
}
