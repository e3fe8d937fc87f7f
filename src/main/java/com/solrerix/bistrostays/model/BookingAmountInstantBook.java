/*
 * Gson-mapped set of instant-booking charges: a per-day price, cleaning fee, security deposit,
 * service fee and total, all kept as Strings exactly as the JSON supplies them. Nothing here
 * recomputes the total from the parts. It is Serializable with no declared serialVersionUID, so
 * adding or removing a field changes the computed id and stops older serialized copies from being
 * read back.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingAmountInstantBook implements Serializable {
    @SerializedName("dailyInstantPrice_perday")
    private String dailyInstantPricePerday;

    @SerializedName("cleaning_fee_ins")
    private String cleaningFeeIns;

    @SerializedName("price_total_instant")
    private String priceTotalInstant;

    @SerializedName("security_deposit_ins")
    private String securityDepositIns;

    /**
     * Like the other charges, this is a raw String; parse it before doing any arithmetic with it.
     */
    @SerializedName("service_fee_instant")
    private String serviceFeeInstant;

    public void setDailyInstantPricePerday(String dailyInstantPricePerday){
        this.dailyInstantPricePerday = dailyInstantPricePerday;
    }

    public String getDailyInstantPricePerday(){
        return dailyInstantPricePerday;
    }

    public void setCleaningFeeIns(String cleaningFeeIns){
        this.cleaningFeeIns = cleaningFeeIns;
    }

    public String getCleaningFeeIns(){
        return cleaningFeeIns;
    }

    public void setPriceTotalInstant(String priceTotalInstant){
        this.priceTotalInstant = priceTotalInstant;
    }

    public String getPriceTotalInstant(){
        return priceTotalInstant;
    }

    public void setSecurityDepositIns(String securityDepositIns){
        this.securityDepositIns = securityDepositIns;
    }

    public String getSecurityDepositIns(){
        return securityDepositIns;
    }

    public void setServiceFeeInstant(String serviceFeeInstant){
        this.serviceFeeInstant = serviceFeeInstant;
    }

    public String getServiceFeeInstant(){
        return serviceFeeInstant;
    }

    /**
     * Labels each value with its JSON key under the wrapper name InstantBook; a null field prints
     * as null, e.g. cleaning_fee_ins = 'null'.
     */
    @Override
    public String toString(){
        return 
                "InstantBook{" +
                        "dailyInstantPrice_perday = '" + dailyInstantPricePerday + '\'' + 
                        ",cleaning_fee_ins = '" + cleaningFeeIns + '\'' + 
                        ",price_total_instant = '" + priceTotalInstant + '\'' + 
                        ",security_deposit_ins = '" + securityDepositIns + '\'' + 
                        ",service_fee_instant = '" + serviceFeeInstant + '\'' + 
                        "}";
    }
}
