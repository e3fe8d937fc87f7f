/*
 * Gson fills id, name and symbol from the keys in the annotations; nothing in the class changes
 * them after parsing.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One currency of languagelist.php. toString gives the name, which the currency spinner shows.
 */
public class DefaultCurrModel {

    @Expose
    @SerializedName("currency_id")
    private String currencyId;

    @Expose
    @SerializedName("currency_name")
    private String currencyName;

    @Expose
    @SerializedName("currency_symbol")
    private String currencySymbol;

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Returns only the name, so the id and symbol never show in the spinner; a missing
     * currency_name makes this return null.
     */
    @Override
    public String toString() {
        return currencyName;
    }
}
